/*
 * Presenter that NothingWebViewFragment creates for itself. It builds a WebModel pointing back at
 * this presenter, and its disposable and toast callbacks do nothing, so it holds no screen logic.
 */
package com.beldador.webview;

import com.beldador.common.base.mvp.BasePresenter;

public class WebPresenter extends BasePresenter<WebContract.WebPageView> implements WebContract.Presenter, WebContract.Listener {

    private WebContract.Model model = new WebModel(this);

    protected WebPresenter(WebContract.WebPageView view) {
        super(view);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void showToast(String value) {

    }
}
