/*
 * Starts the message service against the backend's socket endpoint and watches what it posts on
 * EventBus. The Events subscriber keeps the payloads of "event_msg" events in order: Boolean true
 * or false for the link's state, and a ChatDetailBean for each message. The test waits for the
 * first connect and sends a message from another user. It then slows handshakes, drops the socket
 * and expects a reconnect that leaves exactly one open socket. stop resets the shared state so
 * later tests start clean.
 */
package com.beldador.http;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;

import com.beldador.Host;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.DataEvent;
import com.beldador.message.Chats;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private final Chats chats = new Chats();
    private final Events events = new Events();
    private ServiceController<MessageService> service;

    public static class Events {
        /**
         * Mixed payloads in arrival order, so an index tells a message apart from a state change.
         */
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(DataEvent event) {
            if ("event_msg".equals(event.getType())) seen.add(event.getObject());
        }
    }

    @After
    public void stop() {
        // The delay lives on the shared backend, so it is set back before the next test runs.
        backend.messages.handshakeDelayMs = 0;
        EventBus.getDefault().unregister(events);
        if (service != null) service.destroy();
        chats.destroyAll();
    }

    @Test
    public void theWebsocketPassesMessagesAndItsStateToEventBusAndReconnects() {
        String me = chats.login("13800000001");
        JsonObject bob = chats.otherUser("13800000003", "Bob");
        EventBus.getDefault().register(events);

        service = Robolectric.buildService(MessageService.class).create();
        Host.idleUntil(() -> events.seen.contains(true));

        backend.messages.send(bob, me, 1, "hello", null);
        // The first entry is the connect's true, so size 2 means the message arrived after it.
        Host.idleUntil(() -> events.seen.size() == 2);
        ChatDetailBean message = (ChatDetailBean) events.seen.get(1);
        assertEquals("hello", message.getContent());
        assertEquals(bob.get("id").getAsString(), message.getByUser().getId());

        // on a slow network each handshake outlasts the loop's 3 s, and the loop still gets the link back
        backend.messages.handshakeDelayMs = 4000;
        // Counts the connects so far, so a larger count later proves a new one happened.
        int opened = Collections.frequency(events.seen, true);
        backend.messages.dropSockets(me);
        Host.idleUntil(() -> events.seen.contains(false));
        // Exactly one open socket means overlapping attempts left no second link behind.
        Host.idleUntil(() -> Collections.frequency(events.seen, true) > opened && backend.messages.openSockets(me) == 1);
        // The last event must be a connect, not a later drop.
        assertEquals(Boolean.TRUE, events.seen.get(events.seen.size() - 1));
        assertEquals(1, backend.messages.openSockets(me));
    }
}
