/*
 * Sets up the app's shared services once per process when the app is created. It stores itself in
 * a static field so that static helpers can reach the Context later. Preferences are set up first
 * because the app version is written to them right away, before toasts, HTTP, routing, Umeng and
 * uploads are set up.
 */
package com.beldador.common;

import android.app.Application;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.upload.UploadImageUtil;
import com.beldador.http.HttpConfig;
import com.beldador.l_umeng.UmengSetup;
import com.beldador.util.ToastUtils;

import java.io.File;

/**
 * The app: sets up the preferences (with the app's version), toasts, HTTP, routing, Umeng and uploads once at start.
 */
public class CommonApplication extends Application {

    public static CommonApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getFileDir reads it.
        instance = this;
        SPUtil.getInstance().init(this);
        try {
            // Preferences must be set up on the line above before this write.
            SPUtil.getInstance().setValue(SPUtil.Config.APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // becomes an unchecked one and stops start-up.
            throw new IllegalStateException(e);
        }
        ToastUtils.init(this);
        HttpConfig.init(this);
        ARouter.init(this);
        UmengSetup.init(this);
        UploadImageUtil.getInstance().init();
    }

    /**
     * The app's private file folder, ending with a separator.
     */
    public static String getFileDir() {
        // Works only once onCreate has set instance; a files path of ".../files" comes back as
        // ".../files/".
        return instance.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getPushToken() {
        // Returns whatever value was last stored under PUSH_TOKEN.
        return SPUtil.getInstance().getValue(SPUtil.Config.PUSH_TOKEN);
    }
}
