/*
 * Declares the download screen's MVP pair: a presenter with a view-ready hook, and a view that can
 * be told a download stopped.
 */
package com.beldador.message.download;

import com.beldador.common.base.mvp.MvpContract;

public interface DownloadFileContract {
    interface Presenter {
        void onViewReady();
    }

    interface DownloadFileView extends MvpContract.MvpView {
        void onDownloadStopped();
    }
}
