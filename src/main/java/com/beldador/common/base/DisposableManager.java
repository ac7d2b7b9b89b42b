/*
 * Holds RxJava subscriptions for a subclass; clearing disposes all of them and leaves the
 * container usable for new ones.
 */
package com.beldador.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of a remote source so that they can be cleared together.
 */
public class DisposableManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        disposables.clear();
    }
}
