/*
 * Holds a view and the subscriptions made for it. detachView disposes them all through clear,
 * which leaves the container usable, so the presenter can register new subscriptions afterwards.
 */
package com.beldador.common.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds its view and the subscriptions made for it.
 */
public abstract class BasePresenter<V extends MvpContract.MvpView> implements MvpContract.Presenter {

    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected BasePresenter(V view) {
        // The view is fixed at construction; detachView does not clear it.
        this.view = view;
    }

    public void registerDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void detachView() {
        clearDisposables();
    }
}
