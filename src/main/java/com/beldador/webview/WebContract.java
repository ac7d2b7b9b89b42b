/*
 * Empty MVP contract for the web screen, covering the model, a disposable-holding presenter, a
 * listener and the view.
 */
package com.beldador.webview;

import com.beldador.common.base.mvp.DisposableView;
import com.beldador.common.base.mvp.MvpContract;

public interface WebContract {

    interface Model {

    }

    interface Presenter extends DisposableView{
    }

    interface Listener{
    }

    interface WebPageView extends MvpContract.MvpView {
    }
}
