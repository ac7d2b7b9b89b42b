/*
 * Declares the view and presenter roles; Presenter's only method is a no-op default, so a
 * presenter need not implement it.
 */
package com.beldador.common.base.mvp;

public interface MvpContract {

    interface MvpView {
        void showToast(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        /**
         * Called when the screen goes away.
         */
        default void detachView() {
        }
    }
}
