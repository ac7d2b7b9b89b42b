/*
 * ResponseBody that passes type and length through from the wrapped body while counting the bytes
 * read from its source. Each read reports the running percentage to the listener, and a read that
 * hits the end reports completion.
 */
package com.beldador.http.download;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 自定义下载的ResponseBody
 * <p>
 * The type Download response body.
 */
public class ProgressResponseBody extends ResponseBody {

    private static final String TAG = "DownloadResponseBody";

    private DownloadListener listener;
    //实际的待包装响应体
    private ResponseBody body;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    public ProgressResponseBody(ResponseBody body) {
        this.body = body;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one byte count instead of
        // restarting from zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装类实现
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                //当前读取字节数
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (body.contentLength() > 0) Log.e(TAG, "read: " + (int) (totalBytesRead * 100 / body.contentLength()));
                if (listener != null) {
                    if (bytesRead != -1) {
                        // Multiplies before dividing in long arithmetic: 2 500 of 10 000 bytes
                        // gives 250 000 / 10 000 = 25, where dividing first would round to 0.
                        listener.onProgress((int) (totalBytesRead * 100 / body.contentLength()));
                    } else {
                        // Fires on every read that returns -1, so a caller that reads past the end
                        // more than once gets onComplete each time.
                        listener.onComplete();
                    }
                }
                return bytesRead;
            }
        };
    }

}
