/*
 * Owns the lifetime of what the message tests open. Every activity controller built by openNext or
 * hostListTab, and the one MessageService controller, is remembered so destroyAll can tear it down
 * after the test. startMessageService blocks until the backend sees an open socket for the user
 * and a connection event has arrived on EventBus, so tests that expect live messages must call it
 * before opening the chat.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.Host;
import com.beldador.data.bean.DataEvent;
import com.beldador.http.MessageService;
import com.beldador.provider.FragmentRouter;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for the message screens: a user logged in through the app's login path, a second
 * user on the stand-in, screens opened as the app opens them (and destroyed after the test, so
 * their EventBus registrations end), and MessageService started as the main page starts it.
 */
public final class Chats {

    /**
     * Every controller built here, destroyed in insertion order by destroyAll.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Null until startMessageService runs, and destroyAll skips it in that case.
     */
    private ServiceController<MessageService> service;

    /** Logs in through LoginRepository with the stand-in's code; returns the user's id. */
    public String login(String phone) {
        // Only the id is returned, because the chat route and the message helpers take user ids as
        // strings.
        return Host.logIn(phone).get("id").getAsString();
    }

    /** Another user on the stand-in; the test chats as this user through the stand-in. */
    public JsonObject otherUser(String phone, String name) {
        return backend.messages.addUser(phone, name);
    }

    /** Opens the activity the app started last, as Host.openNext does, and keeps it to destroy. */
    @SuppressWarnings("unchecked")
    <A extends Activity> A openNext() {
        Intent intent = Host.nextStarted();
        // fail throws, so a null intent never reaches getComponent.
        if (intent == null) fail("no activity was started");
        try {
            // The class comes from the intent's component name, and the same intent is passed to
            // the build, so the activity gets the extras the app gave it.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
            // Recorded before returning, so a test that fails later still has this screen
            // destroyed.
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The message tab as the main page hosts it: the routed fragment added to an activity. */
    Fragment hostListTab(Class<? extends FragmentActivity> hostType) {
        // The host is kept in screens too, so it is destroyed along with its tab.
        ActivityController<? extends FragmentActivity> host = Robolectric.buildActivity(hostType).setup();
        screens.add(host);
        Fragment fragment = FragmentRouter.getFragment("/message/fragment/list");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Starts MessageService as the main page does, and waits until it has told the app it is connected. */
    void startMessageService(String userId) {
        // The watcher is registered before the service is created, so the connection event cannot
        // arrive unobserved.
        ConnectionWatch watch = new ConnectionWatch();
        EventBus.getDefault().register(watch);
        service = Robolectric.buildService(MessageService.class).create();
        // Both conditions must hold: the backend has accepted a socket for this user, and the app
        // has received a true connection flag.
        Host.idleUntil(() -> backend.messages.openSockets(userId) > 0 && Boolean.TRUE.equals(watch.connected));
        // Unregistered straight away so the watcher does not outlive this call.
        EventBus.getDefault().unregister(watch);
    }

    public static class ConnectionWatch {
        /**
         * Null until the first Boolean event. It is volatile because the default subscriber runs
         * on whichever thread posts the event.
         */
        volatile Boolean connected;

        @Subscribe
        public void onEvent(DataEvent event) {
            // Only Boolean payloads are read; any other DataEvent leaves the flag unchanged.
            if (event.getObject() instanceof Boolean) connected = (Boolean) event.getObject();
        }
    }

    public void destroyAll() {
        if (service != null) service.destroy();
        // Each screen goes through pause, stop and destroy in that order, so its lifecycle
        // callbacks run as they would on a device.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /** The row views a RecyclerView shows now. */
    static List<View> rows(RecyclerView list) {
        // The measure and layout at 1080 by 1920 make the list attach its rows; only the children
        // that fit are returned, in child order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
