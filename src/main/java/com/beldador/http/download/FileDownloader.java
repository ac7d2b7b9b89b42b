/*
 * Downloads a URL to a file. The body stream is fetched on the IO scheduler, copied to disk on the
 * computation scheduler, and then delivered to the main thread. Progress and completion reach the
 * listener through the DownloadInterceptor on this class's own OkHttp client, while start and some
 * errors come from this class directly. Each download's Disposable goes into one composite, so
 * cancel stops every download in flight.
 */
package com.beldador.http.download;

import android.support.annotation.NonNull;
import android.util.Log;

import com.beldador.http.HttpConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 下载文件类
 * <p>
 * The type File downloader.
 */
public class FileDownloader {

    /**
     * Applied as the connect timeout only; reads and writes keep OkHttp's defaults.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private static final String TAG = "DownloadUtils";

    private CompositeDisposable disposables = new CompositeDisposable();

    private Retrofit retrofit;
    private DownloadListener listener;

    /**
     * Instantiates a new File downloader.
     *
     * @param listener the listener
     */
    public FileDownloader(DownloadListener listener) {
        //添加下载拦截器
        this.listener = listener;
        DownloadInterceptor interceptor = new DownloadInterceptor(this.listener);
        // A separate client, so the progress interceptor applies only to downloads and not to the
        // shared API client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(HttpConfig.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(DownloadListener listener) {
        // Changes only the listener used for onStart and errors here; the interceptor keeps the
        // one given to the constructor, so progress and completion still go there.
        this.listener = listener;
    }

    /**
     * Download.
     *
     * @param savePath the save path
     */
    public void download(@NonNull final String url, final String savePath) {
        if (listener != null) {
            // Called on the caller's thread before the request is made.
            listener.onStart();
        }

        retrofit.create(DownloadApi.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(FileDownloader::toStream)
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream -> this.saveStream(savePath, inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        handleStream(inputStream);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives request, HTTP status and stream-opening errors. Copy failures
                        // are caught inside writeFile and reported there instead, and the stream
                        // then still completes.
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static InputStream toStream(ResponseBody body) throws Exception {
        return body.byteStream();
    }

    private void saveStream(String savePath, InputStream inputStream) throws Exception {
        writeFile(inputStream, savePath);
    }

    private void handleStream(InputStream inputStream) {
        Log.i(TAG, "onNext: 成功!" );
    }

    public void cancel() {
        // clear disposes every tracked download and leaves the composite usable for later ones.
        disposables.clear();
    }

    private void writeFile(InputStream in, String filePath) {
        File file = new File(filePath);
        // An existing file at the path is deleted first, so the copy starts from an empty file.
        if (file.exists()) file.delete();

        // Both streams are closed however the copy ends.
        try (InputStream input = in; FileOutputStream out = new FileOutputStream(file)) {
            int len;
            byte[] buff = new byte[1024];

            while ((len = input.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (FileNotFoundException e) {
            // Only the exception class name reaches the listener, and it is called from the
            // computation thread, not the main thread.
            if (listener != null) {
                listener.onError("FileNotFoundException");
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("IOException");
            }
        }
    }

}
