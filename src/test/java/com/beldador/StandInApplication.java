/*
 * Application used under Robolectric. Each onCreate shuts down any previous Backend, starts a new
 * one on the local address and points the app's HTTP and upload-token settings at it through
 * system properties. It then resets ARouter's static state. All of this happens before
 * super.onCreate, so the app's own start sees the new address and an empty router.
 */
package com.beldador;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.backend.Backend;
import com.beldador.common.CommonApplication;
import com.beldador.http.HttpConfig;

import java.io.IOException;

/**
 * The app as Robolectric hosts it: a fresh backend stand-in on 127.0.0.1 that the app's backend
 * and upload-token settings point at, and ARouter reset (its state is static), before the app's
 * own start.
 */
public class StandInApplication extends CommonApplication {

    /**
     * Static so tests reach the current instance; it is replaced each time the application is
     * created.
     */
    public static Backend backend;

    @Override
    public void onCreate() {
        try {
            if (backend != null) backend.shutdown();
            backend = new Backend();
            System.setProperty(HttpConfig.BACKEND_PROPERTY, backend.start());
            System.setProperty(HttpConfig.UPLOAD_TOKEN_PROPERTY, Backend.UPLOAD_TOKEN);
            // Qiniu's SDK would send its upload logs to Qiniu's own log server
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            // destroy throws InitException when ARouter was never initialised, which is the case
            // on the first start.
            ARouter.getInstance().destroy();
        } catch (InitException firstStart) {
            // nothing to reset yet
        }
        ARouter.openDebug();
        super.onCreate();
    }
}
