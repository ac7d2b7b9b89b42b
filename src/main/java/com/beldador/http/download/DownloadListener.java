package com.beldador.http.download;

/**
 * 监听回调进度
 * <p>
 * The interface Download listener.
 */
public interface DownloadListener {

    /**
     * On start.
     */
    void onStart();

    /**
     * On progress.
     *
     * @param progress the progress
     */
    void onProgress(int progress);

    /**
     * On error.
     *
     * @param msg the msg
     */
    void onError(String msg);

    /**
     * On complete.
     */
    void onComplete();
}
