package com.beldador.http.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The interface Download api.
 */
public interface DownloadApi {

    /**
     * Download observable.
     *
     * @param url the url
     * @return the observable
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
