/*
 * Configures the Umeng SDK. init starts the common SDK for phone devices, sets the analytics mode
 * and registers the credentials from UmengConstants for the three platforms. setDebug switches
 * logging and encryption in opposite directions.
 */
package com.beldador.l_umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmengSetup {

    public static void init(Context context) {
        // The third argument is the push secret, passed here as null.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);

        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Analytics does not collect uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);

        PlatformConfig.setWeixin(UmengConstants.WEIXIN_APP_ID, UmengConstants.WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(UmengConstants.QQ_APP_ID, UmengConstants.QQ_APP_KEY);
        // The third argument is the redirect URL that Sina Weibo login returns to.
        PlatformConfig.setSinaWeibo(UmengConstants.SINA_APP_KEY, UmengConstants.SINA_APP_SECRET, "http://www.sina.com");
    }

    public static void setDebug(boolean isDebug) {
        UMConfigure.setLogEnabled(isDebug);
        // Encryption is on exactly when logging is off, so release builds send encrypted data
        // without logs.
        UMConfigure.setEncryptEnabled(!isDebug);
    }
}
