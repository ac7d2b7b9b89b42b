/*
 * Checks that opening another user's profile through its route gives a read-only page. The other
 * user is created first, then the test logs in again as a different user, so the screen is viewed
 * by someone else. The settings, share, add and manage controls must all be hidden. Tapping an
 * account's tip copies its nickname and opens a hint dialog; that dialog's confirm button toasts
 * when the target package has nothing to launch. The back button finishes the screen.
 */
package com.beldador.m_works;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.m_works.info.user.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileJobTest {

    @Test
    public void anotherUsersProfileOpensReadOnlyWithABackButton() {
        JsonObject other = Session.logIn("13800000002");
        Session.set(other, "socialAccountList", "[{id:3,typeName:'微信公众号',nickName:'鹿鸣'}]");
        // Logging in again switches the current user, so the profile opened below belongs to
        // someone else; swapping the two logins would break the test.
        Session.logIn("13800000001");

        // The route takes the id as a string extra under intent_user_id, and Host.openNext then
        // builds the activity that the navigation started.
        ARouter.getInstance().build("/works/activity/userInfo")
                .withString("intent_user_id", other.get("id").getAsString()).navigation();
        UserInfoActivity screen = Host.openNext();
        RecyclerView list = screen.findViewById(R.id.list_view);
        TextView name = Session.row(list, 0).findViewById(R.id.fragment_user_info_name);
        Host.idleUntil(() -> "用户1".equals(name.getText().toString()));
        // A last request of getCommonUserInfo shows the screen fetched another user's info rather
        // than the own profile.
        assertTrue(backend.lastRequest.getPath().endsWith("getCommonUserInfo"));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_user_info_settings).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_user_info_share).getVisibility());
        assertEquals(View.GONE, Session.row(list, 0).findViewById(R.id.fragment_user_info_add_btn).getVisibility());

        View account = Session.row(list, 1);
        assertEquals(View.GONE, account.findViewById(R.id.btn_manage).getVisibility());
        account.findViewById(R.id.item_plat_tip).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tip puts the account's nickName on the clipboard before the hint dialog appears.
        assertEquals("鹿鸣", clipboard.getText().toString());
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("hint_dialog") != null);
        // WeChat is installed but has no launcher activity (it was turned off): 前往 shows the toast
        PackageInfo weChat = new PackageInfo();
        // Only packageName is filled in, so the package counts as installed but declares no
        // activities.
        weChat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hint_dialog")).getDialog()
                .findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        // The toast is read right after the click, so the confirm button raises it synchronously.
        assertEquals("请先安装应用", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.fragment_user_info_back).performClick();
        // isFinishing shows that the back button ended the activity itself.
        assertTrue(screen.isFinishing());
    }
}
