/*
 * Checks that AuthManager reports Sina authorization outcomes to its callback in order. @Before
 * builds a plain activity as host and installs a callback that appends each event to heard; each
 * test queues the answer UMShareAPI gives the next authorization, calls authorize, and compares
 * the whole event list as one string.
 */
package com.beldador.l_umeng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Sina authorization through AuthManager, as the platform binding screen asks for it. */
@RunWith(RobolectricTestRunner.class)
public class SinaAuthJobTest {

    /**
     * Starts empty for every test, since JUnit makes a new instance per test method.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity host;

    @Before
    public void listen() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests call getInstance again with the same host and expect to reach the callback set
        // here.
        AuthManager.getInstance(host).setCallback(new AuthManager.AuthCallback() {
            public void onStart() { heard.add("start"); }
            public void onError(String error) { heard.add("error " + error); }
            public void onComplete(Map<String, String> data) { heard.add("complete " + data); }
            public void onCancel() { heard.add("cancel"); }
        });
    }

    @Test
    public void sinaAuthorizationHandsOverThePlatformsUser() {
        // Queued before authorize, and the events are checked without idling the looper, so the
        // answer is expected to arrive at once.
        UMShareAPI.answerNextAuth(UMShareAPI.Answer.COMPLETE, Collections.singletonMap("uid", "5566"));
        AuthManager.getInstance(host).authorize(host, UmengConstants.PLATFORM_SINA);

        assertEquals(SHARE_MEDIA.SINA, UMShareAPI.getLastAuthPlatform());
        // Map's toString prints the data as {uid=5566}, so the complete event carries the
        // platform's data as given.
        assertEquals("[start, complete {uid=5566}]", heard.toString());
    }

    @Test
    public void failedAndCancelledAuthorizationsReachTheCaller() {
        UMShareAPI.answerNextAuth(UMShareAPI.Answer.ERROR, null);
        AuthManager.getInstance(host).authorize(host, UmengConstants.PLATFORM_SINA);
        UMShareAPI.answerNextAuth(UMShareAPI.Answer.CANCEL, null);
        AuthManager.getInstance(host).authorize(host, UmengConstants.PLATFORM_SINA);

        // An error answer reaches onError with the fixed text, and every attempt, failed or
        // cancelled, begins with start.
        assertEquals("[start, error 授权失败, start, cancel]", heard.toString());
    }
}
