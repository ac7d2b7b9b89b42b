/*
 * Checks the personal detail screen's form validation and where registration ends. Every test logs
 * in the same user and opens the screen through open(register), which waits for the load. A
 * refused save must show a toast and must not leave updateUserInfo as the backend's latest
 * request. A complete registration must start the audit screen in a new, cleared task.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.account.AuditActivity;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.personal.PersonalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailRulesTest {

    @Before
    public void signIn() {
        SignedInUser.login("13800138003");
    }

    @After
    public void releaseRepository() {
        RepositoryFactory.createPersonalRepository().init();
    }

    @Test
    public void emptyNicknameIsRefusedWithoutSending() {
        PersonalDetailActivity screen = open(false);
        // Clearing the nickname must stop the save before any update request, and the screen must
        // stay open.
        ProfileScreen.type(screen, R.id.item_nickname, "");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The latest request the backend saw must not be the update, so the refused save sent
        // nothing.
        assertFalse(backend.lastRequest.getPath().endsWith("updateUserInfo"));
    }

    @Test
    public void profileWithoutARegionIsRefusedWithoutSending() {
        PersonalDetailActivity screen = open(false);
        ProfileScreen.type(screen, R.id.item_weixin, "wx_3");
        // Weixin and birthday (month 0 is January) are filled while the region stays empty, so the
        // refusal must name the region.
        ProfileScreen.birthday(screen, 1990, 0, 1);
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.lastRequest.getPath().endsWith("updateUserInfo"));
    }

    @Test
    public void registrationEndsOnTheAuditScreenAsANewTask() {
        PersonalDetailActivity screen = open(true);
        ProfileScreen.type(screen, R.id.item_weixin, "wx_3");
        ProfileScreen.birthday(screen, 1990, 0, 1);
        // Indexes 0 and 0 select the first province and its first city, which completes the form.
        ProfileScreen.region(screen, R.id.item_region, 0, 0);
        screen.findViewById(R.id.save_btn).performClick();
        Intent[] audit = new Intent[1];
        Host.idleUntil(() -> (audit[0] = Host.nextStarted()) != null);
        assertEquals(AuditActivity.class.getName(), audit[0].getComponent().getClassName());
        // Masking the flags with the pair and comparing to the pair requires both bits: NEW_TASK
        // alone leaves the CLEAR_TASK bit zero and fails.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, audit[0].getFlags() & newTask);
    }

    private static PersonalDetailActivity open(boolean register) {
        // The is_register extra switches the screen between plain editing and the registration
        // flow.
        ARouter.getInstance().build("/userInfo/personalDetail").withBoolean("is_register", register).navigation();
        PersonalDetailActivity screen = Host.openNext();
        ProfileScreen.loaded();
        return screen;
    }
}
