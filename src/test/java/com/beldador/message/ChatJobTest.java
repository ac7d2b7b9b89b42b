/*
 * Exercises the chat screen with one other user. Before each test that user has sent twenty text
 * messages, and after each test every opened screen and the message service are destroyed. Each
 * test opens the chat through its route and advances the clock 300 ms for the first page. It then
 * reads the adapter's items to check paging, the immediate echo of sent text, retry after a failed
 * send, picture sending with compression, the long-press forward menu and the avatar tap.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.sp.SPUtil;
import com.beldador.message.chat.ChatRecordActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Records every opened screen so closeScreens can destroy them.
     */
    private final Chats chats = new Chats();
    private String me;
    private JsonObject bob;
    private ChatRecordActivity screen;
    private RecyclerView list;

    @Before
    public void bobWroteTwentyMessages() {
        me = chats.login("13800000001");
        bob = chats.otherUser("13800000003", "Bob");
        // Twenty messages are more than one page, so the screen shows 15 at first and the other 5
        // after a refresh.
        for (int i = 1; i <= 20; i++) backend.messages.send(bob, me, 1, "message " + i, null);
    }

    @After
    public void closeScreens() {
        chats.destroyAll();
    }

    @Test
    public void historyLoadsInPagesSentTextShowsAtOnceThenAsSentAndRepliesArriveLive() {
        // Only this test starts the service, because the live reply further down needs the socket
        // connection that startMessageService waits for.
        chats.startMessageService(me);
        openChatWithBob();
        Host.idleUntil(() -> items().size() == 15);
        // The first page holds the newest 15, oldest first, so index 14 is message 20.
        assertEquals("message 20", items().get(14).getContent());

        // onRefresh loads the older page; its 5 messages go ahead of the 15 already shown, so
        // message 1 ends up at index 0.
        screen.onRefresh();
        Host.idleUntil(() -> items().size() == 20);
        assertEquals("message 1", items().get(0).getContent());

        send("hi Bob");
        // Index 20 is the 21st item: the sent text is appended at once, before the backend
        // answers.
        ChatDetailBean mine = items().get(20);
        assertEquals("hi Bob", mine.getContent());
        // A null id marks the item as not yet confirmed, and the wait below lasts until the send
        // fills it in.
        assertTrue(mine.getId() == null);
        Host.idleUntil(() -> mine.getId() != null);
        assertEquals("hi Bob", lastMessageBobSees().get("content").getAsString());

        // This reply comes in over the socket rather than from a request, and becomes the 22nd
        // item.
        backend.messages.send(bob, me, 1, "hi yourself", null);
        Host.idleUntil(() -> items().size() == 22);
        assertEquals("hi yourself", items().get(21).getContent());
        // After the live message is shown, the screen sends a setLastRead.do request.
        Host.idleUntil(() -> backend.lastRequest.getPath().endsWith("setLastRead.do"));
    }

    @Test
    public void emptyTextSendsNothing() {
        openChatWithBob();
        Host.idleUntil(() -> items().size() == 15);
        // The count is taken before sending so the test can show that empty input makes no
        // request.
        int requests = backend.requests;

        send("");

        assertEquals(15, items().size());
        assertEquals(requests, backend.requests);
    }

    @Test
    public void aFailedSendShowsTheErrorMarkAndATapSendsItAgain() {
        openChatWithBob();
        Host.idleUntil(() -> items().size() == 15);
        String token = SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN);
        // Clearing the stored token makes the send fail; the original token is kept so it can be
        // restored for the retry.
        SPUtil.getInstance().setValue(SPUtil.Config.ACCESS_TOKEN, "");

        send("are you there?");
        ChatDetailBean mine = items().get(15);
        Host.idleUntil(mine::isSendError);
        // The last laid-out row belongs to the failed message.
        View row = Chats.rows(list).get(Chats.rows(list).size() - 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_chat_send_error).getVisibility());
        // On failure the error mark shows and the progress indicator is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_chat_progress).getVisibility());

        SPUtil.getInstance().setValue(SPUtil.Config.ACCESS_TOKEN, token);
        // With the token restored, tapping the error mark resends the same item object, which then
        // gets an id and loses its error flag.
        row.findViewById(R.id.item_chat_send_error).performClick();
        Host.idleUntil(() -> mine.getId() != null);
        assertFalse(mine.isSendError());
        assertEquals("are you there?", lastMessageBobSees().get("content").getAsString());
    }

    @Test
    public void aPickedPictureIsUploadedThroughQiniuAndSent() throws IOException {
        openChatWithBob();
        Host.idleUntil(() -> items().size() == 15);
        // The read permission is granted before the picture button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        screen.findViewById(R.id.activity_chat_pic_send).performClick();
        // Drains the looper so the bottom choice dialog is attached before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choices = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        RecyclerView actions = choices.getDialog().findViewById(com.beldador.widget.R.id.item_list);
        // The first choice starts a content picker for a result; its intent is kept so it can be
        // answered twice.
        Chats.rows(actions).get(0).findViewById(com.beldador.widget.R.id.item_operate_name).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(false).getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        ChatDetailBean picture = items().get(15);
        // Type 2 is checked at once, so the picture item is appended before its upload finishes.
        assertEquals(2, picture.getType());

        Host.idleUntil(() -> picture.getId() != null);
        assertFalse(picture.isSendError());
        JsonObject sent = lastMessageBobSees();
        assertEquals(2, sent.get("type").getAsInt());
        // A nonempty attachment key shows the picture was uploaded before the message was sent.
        assertFalse(sent.getAsJsonObject("attachment").get("key").getAsString().isEmpty());

        // a picture over 100 KB whose compressed copy can't be written (a file holds the
        // compressor's folder name) is marked failed
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "luban_disk_cache").createNewFile());
        // Answering the same picker intent again sends a second picture, which becomes item 16.
        paths.set(0, picture(true).getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        // The method reference evaluates items().get(16) once, when it is made, so item 16 must
        // already exist by the time receiveResult returns.
        Host.idleUntil(items().get(16)::isSendError);
    }

    @Test
    public void longPressForwardsAndTheAvatarAsksWhetherTheUserIsABrand() {
        openChatWithBob();
        Host.idleUntil(() -> items().size() == 15);
        // The last row is the newest message, message 20.
        View row = Chats.rows(list).get(Chats.rows(list).size() - 1);

        row.findViewById(R.id.item_chat_content).performLongClick();
        // The long press shows a popup window, found as the application's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.operate_transmit_btn).performClick();
        // Forwarding starts an activity that carries the pressed item as the intent_chat_item
        // parcelable.
        Intent transmit = Host.nextStarted();
        assertEquals("message 20", ((ChatDetailBean) transmit.getParcelableExtra("intent_chat_item")).getContent());

        row.findViewById(R.id.item_chat_head).performClick();
        // Tapping the avatar sends an isBrandUser request.
        Host.idleUntil(() -> backend.lastRequest.getPath().endsWith("isBrandUser"));
    }

    private void openChatWithBob() {
        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", bob.get("id").getAsString())
                .withString("intent_by_user_name", "Bob")
                .navigation();
        // chats.openNext keeps the controller so the screen is destroyed after the test.
        screen = chats.openNext();
        list = screen.findViewById(R.id.activity_chat_list);
        // the first page is asked for 300 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void send(String text) {
        EditText input = screen.findViewById(R.id.activity_chat_input);
        input.setText(text);
        // Sending goes through the input's editor-action handling with IME_ACTION_SEND, as
        // pressing send on the keyboard does, rather than through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private List<ChatDetailBean> items() {
        // Each call reads the adapter again, so tests polling items() see the list as it changes.
        return ((com.beldador.message.chat.ChatAdapter) list.getAdapter()).getItems();
    }

    private JsonObject lastMessageBobSees() {
        // history lists the conversation from the other user's side; its last entry is the newest
        // message.
        List<JsonObject> seen = backend.messages.history(bob.get("id").getAsString(), me);
        return seen.get(seen.size() - 1);
    }

    /** A blank picture, or a noisy one, whose PNG is over 100 KB. */
    private static File picture(boolean noisy) throws IOException {
        // Both sizes are written into the cache directory under fixed names, so calling again
        // overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), noisy ? "noisy.png" : "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(noisy ? 400 : 200, noisy ? 300 : 120, Bitmap.Config.ARGB_8888);
        // A 400 by 300 image has 120,000 pixels; at three random colour bytes each that is about
        // 360 KB of data PNG can barely shrink, which keeps the noisy file over 100 KB.
        for (int i = 0; noisy && i < 400 * 300; i++) bitmap.setPixel(i % 400, i / 400, (int) (Math.random() * 0xFFFFFF) | 0xFF000000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
