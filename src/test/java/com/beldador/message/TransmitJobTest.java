/*
 * Tests forwarding a chat message. Before each test two users write to the logged-in user, and the
 * message from `bob` is read back from `backend` history into a ChatDetailBean. Both screens
 * receive that bean as the "intent_chat_item" extra. One test picks a friend on the transmit
 * screen, confirms in the dialog, and checks that the message reached that friend and that their
 * chat opened. The other filters the search screen by name and checks that a row without a user
 * offers no forward.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.message.transmit.ChatListAdapter;
import com.beldador.message.transmit.SearchChatActivity;
import com.beldador.message.transmit.TransmitActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransmitJobTest {

    private final Chats chats = new Chats();
    private String me;
    private JsonObject bob;
    private JsonObject carol;
    private ChatDetailBean fromBob;

    @Before
    public void iChatWithBobAndCarol() {
        me = chats.login("13800000001");
        bob = chats.otherUser("13800000003", "Bob");
        carol = chats.otherUser("13800000004", "Carol");
        backend.messages.send(carol, me, 1, "hi", null);
        backend.messages.send(bob, me, 1, "see you at 8", null);
        // Only one message exists between me and bob, so index 0 of their history is the one to
        // forward.
        fromBob = new Gson().fromJson(backend.messages.history(me, bob.get("id").getAsString()).get(0), ChatDetailBean.class);
    }

    @After
    public void closeScreens() {
        chats.destroyAll();
    }

    @Test
    public void aMessageForwardedToAFriendIsSentAndTheirChatOpens() {
        ARouter.getInstance().build("/message/transmit").withParcelable("intent_chat_item", fromBob).navigation();
        TransmitActivity screen = chats.openNext();
        RecyclerView friends = screen.findViewById(R.id.activity_transmit_list);
        // Two friends have chats with me, so two items mean the list has loaded.
        Host.idleUntil(() -> friends.getAdapter().getItemCount() == 2);

        // Rows are found by the name shown, so the test does not depend on the list's order.
        View carolRow = row(friends, "Carol");
        carolRow.performClick();
        // Lets the dialog's fragment transaction run before the dialog is looked up by its
        // "transmit" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("transmit");
        // The dialog previews the forwarded text before anything is sent.
        assertEquals("see you at 8", ((TextView) confirm.getDialog().findViewById(R.id.transmit_dialog_content)).getText().toString());
        confirm.getDialog().findViewById(R.id.dialog_btn_sure).performClick();

        Host.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The forwarded copy must be the newest message in carol's history with me, after her
        // earlier "hi".
        List<JsonObject> carolSees = backend.messages.history(carol.get("id").getAsString(), me);
        assertEquals("see you at 8", carolSees.get(carolSees.size() - 1).get("content").getAsString());
        // After sending, the screen opens the chat with the chosen friend.
        Intent chat = Host.nextStarted();
        assertEquals(carol.get("id").getAsString(), chat.getStringExtra("intent_by_user_id"));
        assertEquals("Carol", chat.getStringExtra("intent_by_user_name"));
    }

    @Test
    public void searchListsTheFriendsWhoseNameMatches() {
        ARouter.getInstance().build("/message/search").withParcelable("intent_chat_item", fromBob).navigation();
        SearchChatActivity screen = chats.openNext();
        RecyclerView results = screen.findViewById(R.id.activity_search_chat_search_list);
        Host.idleUntil(() -> results.getAdapter().getItemCount() == 2);

        ((EditText) screen.findViewById(R.id.activity_chat_search_input)).setText("Car");

        // The filter "Car" keeps only carol's chat, so a count of 1 means the search has applied.
        Host.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("Carol", ((TextView) Chats.rows(results).get(0).findViewById(R.id.item_chat_name)).getText().toString());
        // The search mask is hidden once results are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.activity_search_mask).getVisibility());

        // a chat whose user is gone takes Carol's recycled row: no name kept, and a tap offers no forward
        ((ChatListAdapter) results.getAdapter()).setItems(new ArrayList<>(Collections.singletonList(new ChatDetailBean())));
        View orphan = Chats.rows(results).get(0);
        assertEquals("", ((TextView) orphan.findViewById(R.id.item_chat_name)).getText().toString());
        // Idling after the tap lets any pending fragment transaction run, so a missing "transmit"
        // dialog really means none was offered.
        orphan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("transmit"));
    }

    /**
     * Scans the laid-out rows in order and fails the test with an AssertionError when no row shows
     * the name.
     */
    private static View row(RecyclerView list, String name) {
        for (View row : Chats.rows(list)) {
            if (name.equals(((TextView) row.findViewById(R.id.item_chat_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row for " + name);
    }
}
