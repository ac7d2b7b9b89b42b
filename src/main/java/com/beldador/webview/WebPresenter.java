package com.beldador.webview;

import com.beldador.common.base.mvp.BasePresenter;

public class WebPresenter extends BasePresenter<WebContract.View2> implements WebContract.Presenter, WebContract.Listener {

    private WebContract.Model model = new WebModel(this);

    protected WebPresenter(WebContract.View2 view) {
        super(view);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void showToast(String value) {

    }
}
