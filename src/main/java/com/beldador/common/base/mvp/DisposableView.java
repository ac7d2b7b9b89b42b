/*
 * Implementers keep each Disposable handed to them and show the strings passed to showToast.
 */
package com.beldador.common.base.mvp;

import io.reactivex.disposables.Disposable;

/**
 * Receives a source's subscriptions and its messages.
 */
public interface DisposableView {
    void addDisposable(Disposable disposable);

    void showToast(String msg);
}
