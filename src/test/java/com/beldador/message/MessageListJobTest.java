/*
 * Tests the message list tab. Before each test, three messages from two users are seeded through
 * `backend`; the tab is then hosted in an activity and read row by row. The tests cover ordering
 * by latest message with unread badges, opening a chat with a tap, sticking and deleting rows,
 * refresh over the websocket with the connecting title, and paging. The `tab` field holds the
 * hosted fragment, and the tests reach its activity and view through it. Adapter counts run one
 * above the number of conversation rows: 3 means two conversations, and 13 means twelve.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.Host;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.recyclerview.wrapper.HeaderFooterAdapter;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListJobTest {

    private final Chats chats = new Chats();
    private String me;
    private JsonObject ann;
    private JsonObject bob;
    private Fragment tab;

    @Before
    public void twoFriendsWroteToMe() {
        me = chats.login("13800000001");
        ann = chats.otherUser("13800000002", "Ann");
        bob = chats.otherUser("13800000003", "Bob");
        // `ann` writes first and `bob` twice afterwards, so bob's conversation is newer and has
        // two unread messages.
        backend.messages.send(ann, me, 1, "hello from Ann", null);
        backend.messages.send(bob, me, 1, "hello from Bob", null);
        backend.messages.send(bob, me, 1, "are you there?", null);
    }

    @After
    public void closeScreens() {
        chats.destroyAll();
    }

    @Test
    public void listShowsConversationsNewestFirstAndATapOpensTheChat() {
        RecyclerView list = openList();

        List<View> rows = Chats.rows(list);
        assertEquals("Bob", text(rows.get(0), R.id.item_message_name));
        assertEquals("are you there?", text(rows.get(0), R.id.item_message_sub_title));
        // Two unread messages from bob give a badge of 2.
        assertEquals("2", text(rows.get(0), R.id.item_message_num));
        assertEquals("Ann", text(rows.get(1), R.id.item_message_name));

        rows.get(0).findViewById(R.id.item_chat_content_layout).performClick();
        Intent chat = Host.nextStarted();
        assertEquals(bob.get("id").getAsString(), chat.getStringExtra("intent_by_user_id"));
        assertEquals("Bob", chat.getStringExtra("intent_by_user_name"));

        // a conversation whose user is gone takes a recycled row: no name kept, and a tap opens nothing
        ((HeaderFooterAdapter) list.getAdapter()).setData(new ArrayList<>(Collections.singletonList(new ChatDetailBean())));
        View orphan = Chats.rows(list).get(0);
        assertEquals("", text(orphan, R.id.item_message_name));
        orphan.findViewById(R.id.item_chat_content_layout).performClick();
        assertNull(Host.nextStarted());
    }

    @Test
    public void stickingMovesARowToTheTopAndDeletingAsksFirst() {
        // the confirm dialog (BaseDialog) needs an AppCompatActivity host, as the app's screens are
        RecyclerView list = openList(AppCompatActivity.class);

        // Row 1 is ann's, because bob's newer conversation sits at row 0.
        TextView stick = Chats.rows(list).get(1).findViewById(R.id.item_chat_stick_btn);
        assertEquals("置顶", stick.getText().toString());
        stick.performClick();
        // Sticking lifts ann above the newer bob conversation, and the button's label changes to
        // the unstick text.
        Host.idleUntil(() -> "Ann".equals(text(Chats.rows(list).get(0), R.id.item_message_name)));
        assertEquals("取消置顶", text(Chats.rows(list).get(0), R.id.item_chat_stick_btn));

        // Row 1 is now bob's; tapping remove only opens the confirm dialog.
        Chats.rows(list).get(1).findViewById(R.id.item_chat_remove_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 3 after the tap, because nothing is removed until the dialog's
        // confirm button is pressed.
        assertEquals(3, list.getAdapter().getItemCount());
        // The dialog is found by its "hint_dialog" tag in the hosting activity's fragment manager.
        DialogFragment confirm = (DialogFragment) tab.getActivity().getSupportFragmentManager().findFragmentByTag("hint_dialog");
        confirm.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        // One conversation plus the extra item leaves a count of 2.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Ann", text(Chats.rows(list).get(0), R.id.item_message_name));
    }

    @Test
    public void aMessageOverTheWebsocketRefreshesTheListAndALostConnectionShowsConnecting() {
        // The message service is started before the tab opens, so a message sent afterwards can
        // reach the open list.
        chats.startMessageService(me);
        RecyclerView list = openList();

        // Sent after the list has loaded; ann's conversation must rise to row 0 with this text as
        // its subtitle, without the tab being reopened.
        backend.messages.send(ann, me, 1, "news from Ann", null);
        Host.idleUntil(() -> "news from Ann".equals(text(Chats.rows(list).get(0), R.id.item_message_sub_title)));

        // the stand-in refuses the reconnects, so the title stays on connecting until it is read
        backend.rawRoute("websocket/p2p/connect", request -> new MockResponse().setResponseCode(503));
        // Dropping the open sockets makes the service reconnect, and the 503 route refuses each
        // attempt.
        backend.messages.dropSockets(me);
        TitleBarLayout title = tab.getView().findViewById(R.id.fragment_message_list_title_bar);
        Host.idleUntil(() -> "正在连接...".equals(((TextView) title.findViewById(com.beldador.widget.R.id.tv_title)).getText().toString()));
    }

    @Test
    public void theNextPageStartsAfterTheLastRowAndBadgesOver99ShowDots() {
        // Ten more friends each write once after the setup messages, so their conversations sort
        // above ann's and bob's older ones.
        for (int i = 0; i < 10; i++) {
            backend.messages.send(chats.otherUser("1390000000" + i, "Friend " + i), me, 1, "hi", null);
        }
        // A hundred more messages from ann bring her unread count to 101, above 99, and make her
        // conversation the newest.
        for (int i = 0; i < 100; i++) backend.messages.send(ann, me, 1, "ping " + i, null);
        tab = chats.hostListTab(FragmentActivity.class);
        RecyclerView list = tab.getView().findViewById(R.id.message_list);
        // The first page has 11 items, which is 10 rows: ann, then Friend 9 down to Friend 1.
        // Friend 0 and bob are left for the next page.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // A badge above 99 shows "..." instead of the number.
        assertEquals("...", text(Chats.rows(list).get(0), R.id.item_message_num));

        // Reaching position 10, the last loaded row, asks for the next page.
        list.scrollToPosition(10);
        // 13 items is 12 rows, so the second page adds exactly Friend 0 and bob and repeats no row
        // from the first page.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("Friend 0", text(Chats.rows(list).get(10), R.id.item_message_name));
        assertEquals("Bob", text(Chats.rows(list).get(11), R.id.item_message_name));
    }

    private RecyclerView openList() {
        return openList(FragmentActivity.class);
    }

    /**
     * Hosts the tab in an activity of the given type, keeps it in `tab`, and waits until the two
     * seeded conversations have loaded.
     */
    private RecyclerView openList(Class<? extends FragmentActivity> hostType) {
        tab = chats.hostListTab(hostType);
        RecyclerView list = tab.getView().findViewById(R.id.message_list);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
