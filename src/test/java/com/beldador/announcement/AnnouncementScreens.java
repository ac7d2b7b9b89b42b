/*
 * Shared helpers for the announcement tests. They log the test user in, give that user a bound
 * social account on the backend, host the list fragment obtained by route, and route other
 * modules' paths to an empty activity. started pairs with Host.nextStarted to check which screen a
 * click opened. layout and rows let tests read a RecyclerView without real frames. Callers run
 * login before bindPlatform, since bindPlatform looks the user up by PHONE.
 */
package com.beldador.announcement;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.provider.FragmentRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/**
 * Test helpers: a user logged in as the login screen does it, the list tab hosted as the main page
 * hosts it, and a landing screen for routes of modules outside this build.
 */
final class AnnouncementScreens {

    /**
     * The one number that login uses and that bindPlatform looks the user up by, so the two always
     * match.
     */
    static final String PHONE = "13900139000";

    private AnnouncementScreens() {
    }

    /** Asks the backend for a code, reads it as the user reads the SMS, and logs in. */
    static void login() {
        Host.logIn(PHONE);
    }

    /** The user's bound social platform, kept by the backend under the user (as binding would). */
    static void bindPlatform() {
        JsonObject account = new JsonObject();
        account.addProperty("id", 1);
        account.addProperty("typeName", "微博");
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        // JsonObject.add replaces any socialAccountList the backend holds for this user with the
        // one-entry array.
        backend.userByPhone(PHONE).add("socialAccountList", accounts);
    }

    /** The list tab in a plain activity, got by its route as the main page gets it. */
    static FragmentActivity hostList() {
        // setup runs the activity through create, start and resume, so the fragment is added to a
        // live activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = FragmentRouter.getFragment("/announcement/fragment/list");
        // commitNow adds the fragment synchronously, so its views exist when the method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return host;
    }

    /** Routes a path of a module outside this build to {@link Landing}, so its start can be seen. */
    static void landAt(String path, String group) {
        // Registers a route group whose single entry maps path to Landing as an activity route.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, Landing.class, path, group, null, -1, Integer.MIN_VALUE)));
    }

    /** The activity the app started last must be the given one; returns its intent. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = Host.nextStarted();
        // fail throws, so the intent is returned only when it names the expected class.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out again at its height, as a frame would after a change. */
    static void layout(ViewGroup view) {
        // Runs pending work first so adapter changes are applied before the pass.
        Host.idleUntil(() -> true);
        // Measures at the view's current size exactly, so the pass keeps its bounds and only lays
        // out and binds children.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    static int rows(RecyclerView list) {
        // The adapter holds one item besides the announcements and it is not counted: an adapter
        // holding only that item gives 0.
        return list.getAdapter().getItemCount() - 1;
    }

    /** Stands in for a screen of another module. */
    public static class Landing extends Activity {
    }
}
