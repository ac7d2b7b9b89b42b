// Stand-in for Umeng share's UMShareAPI (share-core is not served by Maven Central). No platform app is installed here, so a user-info request answers onStart then onError, as the SDK does when it cannot reach the platform, unless a test chose the answer with answerNextAuth.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    /** The action code passed to UMAuthListener for a user-info request. */
    private static final int ACTION_GET_INFO = 2;

    /** Stand-in only: how the next getPlatformInfo is answered. */
    public enum Answer { COMPLETE, CANCEL, ERROR }

    private static UMShareAPI instance;

    private static Answer nextAuthAnswer;
    private static Map<String, String> nextAuthData;
    private static SHARE_MEDIA lastAuthPlatform;
    private static ShareAction lastShare;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Signs in on the platform and fetches the user's info; the answer comes through the listener. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        lastAuthPlatform = platform;
        Answer answer = nextAuthAnswer;
        Map<String, String> data = nextAuthData;
        nextAuthAnswer = null;
        nextAuthData = null;

        // The listener is called synchronously here, before getPlatformInfo returns; in the SDK
        // the answer comes later, after the platform app replies.
        listener.onStart(platform);
        if (answer == Answer.COMPLETE) {
            listener.onComplete(platform, ACTION_GET_INFO, data);
        } else if (answer == Answer.CANCEL) {
            listener.onCancel(platform, ACTION_GET_INFO);
        } else {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + " app is not installed"));
        }
    }

    /** The platform's login screen would report back here; none is started by this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing here, while the SDK's release frees what it holds for the activity.
     */
    public void release() {
    }

    static void recordShare(ShareAction action) {
        lastShare = action;
    }

    /** Stand-in only: the next getPlatformInfo answers with this (data is used for COMPLETE). */
    public static void answerNextAuth(Answer answer, Map<String, String> data) {
        nextAuthAnswer = answer;
        nextAuthData = data;
    }

    /** Stand-in only: the platform of the last getPlatformInfo, or null. */
    public static SHARE_MEDIA getLastAuthPlatform() {
        return lastAuthPlatform;
    }

    /** Stand-in only: the last ShareAction shared (its platform and media), or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    /** Stand-in only: forgets the recorded requests and any answer set. */
    public static void resetStandIn() {
        nextAuthAnswer = null;
        nextAuthData = null;
        lastAuthPlatform = null;
        lastShare = null;
    }
}
