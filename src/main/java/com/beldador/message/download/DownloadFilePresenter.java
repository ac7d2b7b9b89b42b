/*
 * Presenter for the download screen. It holds the view through BasePresenter and adds no
 * behaviour: onViewReady is empty and clearDisposables only calls the base class.
 */
package com.beldador.message.download;

import com.beldador.common.base.mvp.BasePresenter;

public class DownloadFilePresenter extends BasePresenter<DownloadFileContract.DownloadFileView>
    implements DownloadFileContract.Presenter {
    protected DownloadFilePresenter(DownloadFileContract.DownloadFileView view) {
        super(view);
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
    }

    @Override
    public void onViewReady() {

    }
}
