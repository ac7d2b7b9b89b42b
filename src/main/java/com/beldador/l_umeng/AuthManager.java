/*
 * Signs the user in through the Umeng social SDK. authorize maps a platform constant to
 * SHARE_MEDIA and asks UMShareAPI for the user's platform info. Each SDK event is relayed to the
 * single AuthCallback that the singleton holds. The hosting activity forwards onActivityResult so
 * the SDK can finish the flow, and release() frees the SDK and clears the callback.
 */
package com.beldador.l_umeng;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AuthManager {

    private static AuthManager instance;

    /**
     * Only one callback is held, so setting a new one replaces the previous one. Every SDK event
     * checks it for null, because release() may already have cleared it.
     */
    private AuthCallback callback;

    private AuthManager() {}

    public static AuthManager getInstance(Activity activity) {
        if (instance == null) {
            // The lock is taken only while instance is null, and the second check stops two
            // threads that both saw null from each creating an instance.
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public void release(Activity activity) {
        UMShareAPI.get(activity).release();
        callback = null;
    }

    public void authorize(Activity activity, @UmengConstants.PlatformType String platform) {
        // A null activity returns at once, and no callback is invoked.
        if (activity == null) return;

        UMShareAPI sdkHandler = UMShareAPI.get(activity);

        sdkHandler.getPlatformInfo(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                if (callback != null) callback.onComplete(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // The throwable is dropped, and the callback always receives the same fixed
                // message string.
                if (callback != null) callback.onError("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (callback != null) callback.onCancel();
            }
        });
    }

    public SHARE_MEDIA toShareMedia(@UmengConstants.PlatformType String type) {
        // Stays null for a type that matches none of the five cases; a null type throws
        // NullPointerException at the string switch.
        SHARE_MEDIA share_media = null;

        switch (type) {
            case UmengConstants.PLATFORM_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case UmengConstants.PLATFORM_WEIXIN_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case UmengConstants.PLATFORM_QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
            case UmengConstants.PLATFORM_QZONE:
                share_media = SHARE_MEDIA.QZONE;
                break;
            case UmengConstants.PLATFORM_SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
        }

        return share_media;
    }

    public interface AuthCallback {
        void onStart();

        void onError(String error);

        void onComplete(Map<String, String> data);

        void onCancel();
    }

    /**
     * Passes the request and result codes to the SDK object for this activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
