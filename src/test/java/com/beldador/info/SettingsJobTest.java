/*
 * Runs the settings screen after a real login: @Before logs in and opens the screen through the
 * router, each test drives it by clicks, and @After re-initialises the settings repository
 * singleton so it carries nothing into the next test. One test follows logout through its confirm
 * dialog to the cleared token and the login screen; the other checks which screen each row starts.
 */
package com.beldador.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.account.LoginActivity;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.settings.SettingsActivity;
import com.beldador.widget.ItemStubLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private SettingsActivity screen;

    @Before
    public void openSettings() {
        SignedInUser.login("13800138001");
        ARouter.getInstance().build("/userInfo/settings").navigation();
        // Host.openNext is expected to build the screen the router just started.
        screen = Host.openNext();
    }

    @After
    public void releaseRepository() {
        RepositoryFactory.createSettingsRepository().init();
    }

    @Test
    public void logoutAsksCallsTheServerClearsTheUserAndOpensLoginAsANewTask() {
        ItemStubLayout safety = screen.findViewById(R.id.setting_item_safety);
        // Before logout, a newly logged-in user's safety row must show the incomplete-state tip.
        assertEquals("待完善", safety.getTvTip().getText().toString());

        screen.findViewById(R.id.setting_outLogin).performClick();
        // The confirm dialog arrives through a fragment transaction, so the test idles until its
        // tag appears rather than reading it at once.
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("hint_dialog") != null);
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hint_dialog");
        ask.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();

        Host.idleUntil(() -> "退出登录成功!".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token is how the preference store marks no user; the login in @Before had
        // filled it.
        assertTrue(SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN).isEmpty());
        Intent login = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking lets other flags pass while requiring both: flags holding NEW_TASK alone give a
        // masked value unequal to newTask.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, login.getFlags() & newTask);
    }

    @Test
    public void rowsOpenPersonalDetailAccountSafetyAndAbout() {
        assertEquals("com.beldador.info.personal.PersonalDetailActivity", openedBy(R.id.setting_item_basic_info));
        assertEquals("com.beldador.account.safety.AccountSafetyActivity", openedBy(R.id.setting_item_safety));
        assertEquals("com.beldador.info.settings.AboutAppActivity", openedBy(R.id.setting_item_about));
    }

    /**
     * Only the started intent is read; the started screen is never built, so each row is checked
     * in isolation from the others.
     */
    private String openedBy(int row) {
        View view = screen.findViewById(row);
        view.performClick();
        return Host.nextStarted().getComponent().getClassName();
    }
}
