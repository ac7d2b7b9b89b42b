/*
 * Holds the platform keys and SDK credentials for the Umeng helpers. The PLATFORM_ strings are the
 * values that AuthManager.toShareMedia switches on, and UmengSetup.init reads the app id, key and
 * secret fields.
 */
package com.beldador.l_umeng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UmengConstants {

    /**
     * With source retention the annotation is dropped from class files. It lists no allowed values
     * itself and only marks which string parameters take a platform key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatformType {}

    public static final String PLATFORM_WEIXIN = "wx_plat";
    public static final String PLATFORM_QQ = "qq_plat";
    public static final String PLATFORM_SINA = "xl_plat";
    public static final String PLATFORM_QZONE = "qz_plat";
    public static final String PLATFORM_WEIXIN_CIRCLE = "wx_circle_plat";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

}
