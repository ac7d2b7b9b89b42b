/*
 * Runs the bind-platforms screen against the backend. Setup logs a user in and opens the screen by
 * route, and release resets the platform repository and the share API after each test. The test
 * binds one preset platform by hand through the dialog and another through a scripted auth answer.
 * It then adds a custom platform, deletes it, and checks that the add row's icon opens the bind
 * dialog instead of a delete prompt. Each step waits for the row's operation text or a toast
 * before the next.
 */
package com.beldador.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.plat.list.BindPlatActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class BindPlatformsJobTest {

    private BindPlatActivity screen;

    @Before
    public void openPlatforms() {
        SignedInUser.login("13800138004");
        ARouter.getInstance().build("/userInfo/bindPlat").navigation();
        screen = Host.openNext();
    }

    @After
    public void release() {
        RepositoryFactory.createPlatRepository().init();
        UMShareAPI.resetStandIn();
    }

    @Test
    public void twoPlatformsAreBoundAndACustomOneIsAddedThenDeleted() {
        PlatformList.operate(screen, "抖音");
        PlatformList.fillBindDialog(screen, null, "小林", "https://www.douyin.com/user/xiaolin");
        // The row's operation text changes to the edit label once the binding is stored.
        Host.idleUntil(() -> "编辑".equals(PlatformList.operateText(screen, "抖音")));

        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", "5512");
        weibo.put("name", "小林的微博");
        // The next auth request is answered as completed with this uid and name, so this bind goes
        // through the auth path.
        UMShareAPI.answerNextAuth(UMShareAPI.Answer.COMPLETE, weibo);
        PlatformList.operate(screen, "微博");
        Host.idleUntil(() -> "编辑".equals(PlatformList.operateText(screen, "微博")));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        Host.idleUntil(() -> PlatformList.row(screen, R.id.item_name, "添加其他平台") != null);
        PlatformList.row(screen, R.id.item_name, "添加其他平台").performClick();
        PlatformList.fillBindDialog(screen, "B站", "小林", "https://space.bilibili.com/5512");
        Host.idleUntil(() -> PlatformList.row(screen, R.id.item_name, "B站") != null);

        PlatformList.row(screen, R.id.item_name, "B站").findViewById(R.id.item_social_info_cover).performClick();
        // Tapping the cover of a bound platform asks for confirmation, which confirm accepts.
        PlatformList.confirm(screen);
        Host.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.idleUntil(() -> PlatformList.row(screen, R.id.item_name, "B站") == null);
        assertNull(PlatformList.row(screen, R.id.item_name, "B站"));

        // The add row's icon (the row before was a platform's) adds rather than deletes.
        View cover = PlatformList.row(screen, R.id.item_name, "添加其他平台").findViewById(R.id.item_social_info_cover);
        while (!cover.isClickable()) cover = (View) cover.getParent();
        cover.performClick();
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BIND_ACCOUNT") != null);
        // The delete confirmation must not appear, only the bind dialog.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("hint_dialog"));
    }
}
