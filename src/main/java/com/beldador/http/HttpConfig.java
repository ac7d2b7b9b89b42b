/*
 * Holds the debug flag and the REST base URL, and persists the flag in the default
 * SharedPreferences under "is_debug". init restores the saved flag and passes it through setDebug,
 * which also picks the URL and resets ApiClient so its Retrofit is rebuilt against that URL.
 */
package com.beldador.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HttpConfig {
    //是否是debug状态
    public static boolean isDebug = false;
    public static final String TEST_BASE_URL = "https://test.service.example/";
    public static final String API_BASE_URL = "https://api.service.example/";
    //系统属性：本机后端替身的地址（如 http://127.0.0.1:8080/），设置后代替上面的地址
    public static final String BACKEND_PROPERTY = "beldador.backend";
    //系统属性：七牛上传凭证（服务端签发），未设置时用占位值
    public static final String UPLOAD_TOKEN_PROPERTY = "beldador.qiniu.token";
    //默认地址
    public static String baseUrl = isDebug ? TEST_BASE_URL : API_BASE_URL;

    public static void init(Context context) {
        isDebug = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_debug", isDebug);
        setDebug(context, isDebug);
    }

    public static void setDebug(Context context, boolean isDebugEnable) {
        isDebug = isDebugEnable;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_debug", isDebugEnable);
        editor.apply();

        // A set system property wins over both built-in addresses, whatever the debug flag.
        baseUrl = System.getProperty(BACKEND_PROPERTY, isDebug ? TEST_BASE_URL : API_BASE_URL);
        // Must follow the baseUrl assignment, since the reset builds Retrofit from baseUrl.
        ApiClient.getInstance(true);
    }
}
