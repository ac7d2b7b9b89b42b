/*
 * Checks which web addresses in chat text become tappable spans. One message mixing an https link,
 * an http link, a bare www address and an ftp link is sent to the logged-in user. The chat then
 * opens through its route, and the spans in the only bubble are collected. Only the http and https
 * links should become ClickableSpans, each ending before the comma or period that follows it.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.message.chat.ChatRecordActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatLinkTest {

    private final Chats chats = new Chats();

    @After
    public void closeScreens() {
        chats.destroyAll();
    }

    @Test
    public void httpLinksInChatTextBecomeClickableWithoutTheirTrailingPunctuation() {
        String me = chats.login("13800000001");
        JsonObject bob = chats.otherUser("13800000003", "Bob");
        backend.messages.send(bob, me, 1, "see https://shop.example.com/a?b=1, then http://x.example.org. not www.example.com or ftp://f.example.com", null);

        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", bob.get("id").getAsString())
                .withString("intent_by_user_name", "Bob").navigation();
        ChatRecordActivity chat = chats.openNext();
        // The first page is requested 300 ms after the screen opens, so the clock is advanced
        // before waiting for the single item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = chat.findViewById(R.id.activity_chat_list);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        TextView bubble = Chats.rows(list).get(0).findViewById(R.id.item_chat_content);
        Spanned text = (Spanned) bubble.getText();
        List<String> links = new ArrayList<>();
        // Each span's start and end give back the exact text it covers, so trailing punctuation
        // inside a span would show up in the collected string.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // Exactly two spans means the www and ftp addresses stay plain text.
        assertEquals(2, links.size());
        assertEquals("https://shop.example.com/a?b=1", links.get(0));
        // The period after this link is left outside the span.
        assertEquals("http://x.example.org", links.get(1));
    }
}
