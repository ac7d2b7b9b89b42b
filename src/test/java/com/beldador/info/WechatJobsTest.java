/*
 * Tests the WeChat Moments and official-account binding screens, both reached from the platform
 * list. @Before logs a user in and @After re-initialises the platform repository singleton. Each
 * test binds an account, hands the bind screen's OK result to the platform list with
 * receiveResult, and reopens the binding to check that the saved values come back as the new
 * screen's extras or fields. openPlatforms must run before openMoments, which reads the platforms
 * field it sets.
 */
package com.beldador.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.http.HttpConfig;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.plat.list.BindPlatActivity;
import com.beldador.info.plat.wechat.FriendCircleInfoActivity;
import com.beldador.info.plat.wechat.page.PageAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Every test here runs on a 400 by 1200 dp screen, set through Robolectric's resource qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class WechatJobsTest {

    private BindPlatActivity platforms;

    @Before
    public void signIn() {
        SignedInUser.login("13800138006");
    }

    @After
    public void release() {
        RepositoryFactory.createPlatRepository().init();
    }

    @Test
    public void momentsFiguresAreSavedAndComeBackWithThePlatformList() throws IOException {
        // Seeds the binding directly through the API, so the Moments screen starts with a known
        // friend count and screenshot.
        bindMomentsWithScreenshot("https://img.cdn.example/moments-1.jpg", "300");
        openPlatforms();
        FriendCircleInfoActivity moments = openMoments();
        EditText friends = moments.findViewById(R.id.et_friend_num);
        // The seeded friend count is expected to arrive prefilled.
        assertEquals("300", friends.getText().toString());
        friends.setText("520");
        // Replaces the seeded screenshot with a newly picked picture, which the commit uploads.
        ProfileScreen.pickPicture(moments, R.id.iv_screenshot);
        moments.findViewById(R.id.activity_friend_circle_commit_btn).performClick();
        Host.idleUntil(moments::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        // The bind screen must report RESULT_OK; that same result is handed to the list next.
        assertEquals(Activity.RESULT_OK, shadowOf(moments).getResultCode());

        // Screens built separately do not pass results to each other here, so the result is
        // delivered to the platform list by hand; the intent only names the screen that answered.
        shadowOf(platforms).receiveResult(new Intent(platforms, FriendCircleInfoActivity.class), Activity.RESULT_OK, null);
        // Each poll taps the row again and builds a new Moments screen; the loop ends once the
        // list passes the updated count, 520, in the extra.
        Host.idleUntil(() -> openMoments().getIntent().getIntExtra("intent_friend_num", 0) == 520);
        String screenshot = openMoments().getIntent().getStringExtra("intent_url");
        // The screenshot must now be a file on the backend rather than the seeded link, so it
        // starts with the backend base address from the system property plus files/.
        assertTrue(screenshot, screenshot.startsWith(System.getProperty(HttpConfig.BACKEND_PROPERTY) + "files/"));
        // The file name after the last slash is fetched back, and 200 is the status expected for a
        // stored upload.
        assertEquals(200, ProfileScreen.fetchUploaded(screenshot.substring(screenshot.lastIndexOf('/') + 1)));
    }

    @Test
    public void officialAccountIsSavedWithItsFansAndRegions() {
        openPlatforms();
        PlatformList.operate(platforms, "微信公众号");
        PageAccountActivity account = Host.openNext();
        ((EditText) account.findViewById(R.id.et_page_account_name)).setText("小林说");
        ((EditText) account.findViewById(R.id.et_page_account_fans_num)).setText("12000");
        ProfileScreen.region(account, R.id.first_area_name, 1, 0);
        ProfileScreen.region(account, R.id.second_area_name, 0, 0);
        ProfileScreen.region(account, R.id.third_area_name, 2, 0);
        // The official-account screen reuses the Moments screen's commit button id.
        account.findViewById(R.id.activity_friend_circle_commit_btn).performClick();
        Host.idleUntil(account::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());

        // As with Moments, the result is delivered to the list by hand.
        shadowOf(platforms).receiveResult(new Intent(platforms, PageAccountActivity.class), Activity.RESULT_OK, null);
        // Waits for the row's action text to switch to the edit label, the sign that the list has
        // reloaded with the bound account.
        Host.idleUntil(() -> "编辑".equals(PlatformList.operateText(platforms, "微信公众号")));
        PlatformList.operate(platforms, "微信公众号");
        PageAccountActivity again = Host.openNext();
        assertEquals("小林说", ((EditText) again.findViewById(R.id.et_page_account_name)).getText().toString());
        assertEquals("12000", ((EditText) again.findViewById(R.id.et_page_account_fans_num)).getText().toString());
        assertEquals("广东", ((TextView) again.findViewById(R.id.first_area_name)).getText().toString());
        assertEquals("浙江", ((TextView) again.findViewById(R.id.third_area_name)).getText().toString());
    }

    private void openPlatforms() {
        ARouter.getInstance().build("/userInfo/bindPlat").navigation();
        platforms = Host.openNext();
    }

    /** Taps the Moments row, confirms the WeChat dialog and opens the screen it starts. */
    private FriendCircleInfoActivity openMoments() {
        PlatformList.operate(platforms, "微信朋友圈");
        // The row opens a plain AlertDialog, not a dialog fragment, so Robolectric's record of the
        // latest dialog is used to reach it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_wechat_btn).performClick();
        return Host.openNext();
    }

    /** Setup: the Moments account as bound earlier, with a screenshot already uploaded. */
    private static void bindMomentsWithScreenshot(String screenshot, String friends) {
        BindAccountRequestDTO dto = new BindAccountRequestDTO();
        dto.setName("微信朋友圈");
        dto.setSocialId(2);
        dto.setLinkUrl(screenshot);
        dto.setFansNum(friends);
        // A one-element array so the anonymous callback can set the flag.
        boolean[] done = new boolean[1];
        ApiClient.subscribe(ApiClient.createService(ApiService.class).bindAccount(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed bind fails the test with the server's message.
                throw new AssertionError(msg);
            }
        });
        Host.idleUntil(() -> done[0]);
        // Fails plainly if the wait ended without a success.
        assertTrue(done[0]);
    }
}
