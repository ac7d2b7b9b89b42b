/*
 * Checks that a platform's binding state decides both the platform names stored locally and
 * whether registration may go on. Tests log in one user and open the bind-platforms screen through
 * its route, with or without the registration flag. PlatformList then finds rows by platform name,
 * fills the bind dialog and confirms. The tall screen configuration lets more rows be laid out,
 * because PlatformList only searches attached child views.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.personal.PersonalDetailActivity;
import com.beldador.info.plat.list.BindPlatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class PlatformBoundStateTest {

    @Before
    public void signIn() {
        SignedInUser.login("13800138005");
    }

    @After
    public void release() {
        // The platform repository's init is called after each test, so the next test starts from
        // init's state.
        RepositoryFactory.createPlatRepository().init();
    }

    @Test
    public void onlyBoundPlatformsAreKeptAsTheUsersPlatformsAndUnbindingRemovesThem() {
        BindPlatActivity screen = open(false);
        PlatformList.operate(screen, "小红书");
        // Null leaves the platform name field as the dialog filled it; only the nickname and the
        // link are typed.
        PlatformList.fillBindDialog(screen, null, "小林", "https://www.xiaohongshu.com/user/5512");
        // The operate button reads "编辑" once binding has succeeded, which is what the wait polls
        // for.
        Host.idleUntil(() -> "编辑".equals(PlatformList.operateText(screen, "小红书")));
        // The stored plat_name_list holds only bound platforms, here just the one that was bound.
        assertEquals("小红书", SPUtil.getInstance().getValue("plat_name_list"));

        PlatformList.operate(screen, "小红书");
        // On an already bound platform the dialog's cancel button starts the unbind, and the hint
        // dialog then confirms it.
        PlatformList.fillBindDialogUnbind(screen);
        PlatformList.confirm(screen);
        Host.idleUntil(() -> "添加".equals(PlatformList.operateText(screen, "小红书")));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, the value stored under plat_name_list is empty.
        assertEquals("", SPUtil.getInstance().getValue("plat_name_list"));
    }

    @Test
    public void registrationGoesOnOnlyWithABoundPlatform() {
        BindPlatActivity screen = open(true);
        // Waiting for the row makes sure the list has loaded before next is pressed.
        Host.idleUntil(() -> PlatformList.row(screen, R.id.item_social_info_plat_name, "抖音") != null);
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("至少绑定一个平台", ShadowToast.getTextOfLatestToast());
        // No completeInfo request may go out while no platform is bound.
        assertFalse(backend.lastRequest.getPath().endsWith("completeInfo"));

        PlatformList.operate(screen, "抖音");
        PlatformList.fillBindDialog(screen, null, "小林", "https://www.douyin.com/user/xiaolin");
        Host.idleUntil(() -> "编辑".equals(PlatformList.operateText(screen, "抖音")));
        screen.findViewById(R.id.next_btn).performClick();
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null);
        assertEquals(PersonalDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // With one platform bound, next must lead to the personal detail screen, still in
        // registration mode.
        assertTrue(next[0].getBooleanExtra("is_register", false));
    }

    private static BindPlatActivity open(boolean register) {
        ARouter.getInstance().build("/userInfo/bindPlat").withBoolean("is_register", register).navigation();
        return Host.openNext();
    }
}
