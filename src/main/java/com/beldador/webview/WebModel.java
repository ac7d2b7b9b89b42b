/*
 * Model for the web screen that only keeps a reference to its presenter.
 */
package com.beldador.webview;

public class WebModel implements WebContract.Model {

    private WebContract.Presenter presenter;

    public WebModel(WebContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
