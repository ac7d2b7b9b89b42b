/*
 * Opens the main page through its route and checks what it does on start: it starts
 * MessageService, shows the unread total on the message tab, and refreshes the stored user name.
 * Before navigating, the test makes a second user send one message and changes the held user's
 * name. It then checks the three tab fragments in order, and that clicking a tab shows that tab
 * while hiding the others.
 */
package com.beldador.main;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.R;
import com.beldador.announcement.list.AnnouncementListFragment;
import com.beldador.http.MessageService;
import com.beldador.m_works.info.user.UserInfoFragment;
import com.beldador.main.main.MainActivity;
import com.beldador.message.list.MessageListFragment;
import com.beldador.provider.RouterPaths;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageJobTest {

    @Test
    public void threeTabsTheUnreadTotalTheUserRefreshAndTheMessageService() {
        JsonObject me = Host.logIn("13800138000");
        JsonObject other = backend.messages.addUser("13700137000", "Bob");
        // One message from the other user gives one unread message, which is the 1 expected in the
        // message tab's title.
        backend.messages.send(other, me.get("id").getAsString(), 1, "hi", null);
        // The name changes after login, so the new name can reach shared preferences only through
        // the main page refreshing the user.
        me.addProperty("name", "新名字");

        ARouter.getInstance().build(RouterPaths.MAIN_PAGE_PATH).navigation();
        MainActivity screen = Host.openNext();
        // MessageService must be the first service started on the application.
        assertEquals(MessageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        TextView messageTab = screen.findViewById(R.id.main_tab_message);
        Host.idleUntil(() -> "消息(1)".equals(messageTab.getText().toString()));
        Host.idleUntil(() -> "新名字".equals(com.beldador.data.sp.SPUtil.getInstance().getValue("user_name")));

        // getFragments is indexed in the order the tabs were added.
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof AnnouncementListFragment);
        assertTrue(tabs.get(1) instanceof MessageListFragment);
        assertTrue(tabs.get(2) instanceof UserInfoFragment);
        assertTrue(tabs.get(0).isVisible());
        messageTab.performClick();
        // The main looper is drained so the tab switch has run before visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tabs.get(1).isVisible());
        assertTrue(tabs.get(0).isHidden() && tabs.get(2).isHidden());
        screen.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tabs.get(2).isVisible());
    }
}
