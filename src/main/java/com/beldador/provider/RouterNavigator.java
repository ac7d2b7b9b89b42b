/*
 * Starts routed screens through ARouter. Each method builds a Postcard for a path, adds extras and
 * calls navigation. navigateWithParams and openWebView also set greenChannel, which makes ARouter
 * skip its interceptors.
 */
package com.beldador.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

public class RouterNavigator {

    public static void navigateWithParams(String path, Object object){
        Postcard postcard = ARouter.getInstance().build(path);
        if (object != null) {
            // The whole object travels under the single key "params"; a null object adds no extra.
            postcard.withObject("params",object);
        }
        postcard.greenChannel();
        postcard.navigation();
    }

    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void navigateForResult(Activity activity, String path, Map<String, ?> paramsMap, int requestCode) {
        Postcard postcard = ARouter.getInstance().build(path);
        // Each map entry becomes one extra named by its key; a null or empty map adds none.
        if (paramsMap != null && paramsMap.size() > 0){
            for (String s : paramsMap.keySet()){
                postcard.withObject(s,paramsMap.get(s));
            }
        }
        // This navigation overload starts the target from the given activity with requestCode, so
        // the result comes back to that activity.
        postcard.navigation(activity,requestCode);
    }

    public static void openWebView(String url){
        // The URL is stored under WEB_INTENT_URL for the screen at BASE_WEB_VIEW_PATH.
        ARouter.getInstance().build(RouterPaths.BASE_WEB_VIEW_PATH)
                .withString(RouterPaths.WEB_INTENT_URL,url)
                .greenChannel()
                .navigation();
    }

}
