/*
 * Each works test calls logIn first, then set on the returned user, and only then openProfileTab,
 * so the tab loads a user that already holds the seeded fields.
 */
package com.beldador.m_works;

import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.Host;
import com.beldador.provider.FragmentRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: a user logged in through the app's own login service, fields of that user set as
 * other modules' routes would set them, and the profile tab hosted as the main page hosts it.
 */
final class Session {

    private Session() {
    }

    /** Logs the phone's user in as the login screen does; returns the user the stand-in holds. */
    static JsonObject logIn(String phone) {
        return Host.logIn(phone);
    }

    /** Sets a field of the user the stand-in holds, e.g. set(user, "area", "{name:'杭州'}"). */
    static void set(JsonObject user, String field, String json) {
        // add replaces any value already stored under the field. JsonParser.parse reads leniently,
        // which is why single quotes and unquoted keys work in the callers' JSON.
        user.add(field, new JsonParser().parse(json));
    }

    /** The profile tab in a plain host activity, added as the main page adds its tabs. */
    static ActivityController<AppCompatActivity> openProfileTab() {
        // setup takes the activity through create, start, resume and visible, so it is ready to
        // take a fragment.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment tab = FragmentRouter.getFragment("/works/fragment/userInfo/list");
        // commitNow attaches the tab synchronously, so its views exist when callers look up
        // R.id.list_view.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    /** The row view at the list position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone binds nothing; the measure and layout at 480 by 800 make the list create
        // the holder for that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position the adapter lacks or did not lay out fails the test instead of returning
        // null.
        if (holder == null) fail("no row at " + position);
        return holder.itemView;
    }
}
