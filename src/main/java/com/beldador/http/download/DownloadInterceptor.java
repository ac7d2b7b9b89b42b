/*
 * Wraps each response body in a ProgressResponseBody. The listener then gets progress and
 * completion as the body is read.
 */
package com.beldador.http.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载拦截器
 * <p>
 * The type Download interceptor.
 */
public class DownloadInterceptor implements Interceptor {

    private DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Status and headers are kept and only the body is swapped, so reading stays lazy and
        // progress fires as the caller consumes the stream.
        Response.Builder builder = response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener));
        return builder.build();
    }
}
