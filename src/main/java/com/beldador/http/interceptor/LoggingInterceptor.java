/*
 * OkHttp interceptor whose output depends on the level set through setLevel. At NONE, which is the
 * default, calls pass straight through with nothing logged.
 */
package com.beldador.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and responses; BODY adds their bodies.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "Http";
    /**
     * Cap on logged response bytes: 64 * 1024 = 65536, so longer bodies are cut there.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {NONE, BASIC, BODY}

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(TAG, "--> " + request.method() + " " + request.url());
        if (level == Level.BODY && request.body() != null) {
            // The request body is written into a separate buffer and decoded as UTF-8, whatever
            // its content type.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.i(TAG, buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Log.i(TAG, "<-- " + response.code() + " " + request.url());
        if (level == Level.BODY) {
            // peekBody copies up to MAX_BODY bytes without consuming the body, so the caller can
            // still read the full response.
            ResponseBody body = response.peekBody(MAX_BODY);
            Log.i(TAG, body.string());
        }
        return response;
    }
}
