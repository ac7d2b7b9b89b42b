/*
 * Drives app screens in Robolectric tests: open builds the screen the router started, follow
 * builds the one a tap started, and both pass through build, which records each controller in OPEN
 * so closeAll can destroy them newest first. After every change the main looper is idled so posted
 * work runs before the test reads views. text walks the view tree depth first, and tap and the
 * dialog helpers build on it.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.data.sp.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test steps for the profile set-up screens: log in as the login screen does, open a screen by its
 * route as the app does, find views by their text, and reach a dialog's views.
 */
final class Screens {

    static final String PHONE = "13800138000";
    /** Screens opened and not yet closed; the app's repositories are singletons that outlive a test. */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Logs in through the app's own LoginRepository with the code the stand-in sends. */
    static void logIn() {
        Host.logIn(PHONE);
    }

    /** Navigates to the route as the app does and builds the started screen. */
    static <A extends Activity> ActivityController<A> open(String path, boolean register) {
        Postcard postcard = ARouter.getInstance().build(path);
        // The extra is only added when register is true; otherwise the screen gets no is_register
        // extra at all and falls back to its own default.
        if (register) postcard.withBoolean("is_register", true);
        // navigation() only asks the router to start the screen; nothing is built here, so the
        // started intent is collected next.
        postcard.navigation();
        return build(Host.nextStarted());
    }

    /** The user as the stand-in keeps it, for the access token the app holds. */
    static JsonObject serverUser() {
        // The token comes from the app's saved preferences, so this is the server copy of
        // whichever user logged in last.
        return backend.userByToken(SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN));
    }

    /** Builds the screen that the given screen started (after a tap), pausing the given one. */
    static <A extends Activity> ActivityController<A> follow(ActivityController<? extends Activity> from) {
        // A start made by the activity itself is recorded on its shadow; a start made some other
        // way, such as through the router, is looked up with Host.nextStarted instead.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        if (next == null) next = Host.nextStarted();
        // The old screen steps down as when covered by another, but stays in OPEN until it is
        // closed.
        from.pause().stop();
        return build(next);
    }

    /** Builds, starts and resumes the screen an intent names. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> ActivityController<A> build(Intent intent) {
        // fail throws, so a null intent never reaches the class lookup.
        if (intent == null) fail("no activity was started");
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and visible in order, so the returned screen is
            // ready for taps.
            ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
            // Recorded before idling, so a failure during idle still leaves the screen for
            // closeAll to destroy.
            OPEN.add(controller);
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes a screen as leaving it does (its view models are cleared). */
    static void close(ActivityController<? extends Activity> controller) {
        // The lifecycle steps down in order; destroy is only valid after pause and stop.
        controller.pause().stop().destroy();
        OPEN.remove(controller);
        idle();
    }

    /** Closes every screen still open, newest first (run after each test). */
    static void closeAll() {
        while (!OPEN.isEmpty()) close(OPEN.get(OPEN.size() - 1));
    }

    /**
     * Runs every task due on the main looper, so posted UI updates and callbacks land before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView showing exactly this text under the root, or null. */
    static TextView text(View root, String text) {
        // The whole text must be equal, not merely contained; the first match in depth-first,
        // child-index order wins, so of two views showing the same text the earlier one is
        // returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text under the root (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View view = text(root, text);
        if (view == null) fail("nothing shows " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs to the nearest clickable ancestor so a label inside a row triggers
        // the row's listener; if none is clickable it stops at the top of the tree.
        view.performClick();
        idle();
    }

    /**
     * The frame holding the activity's own layout; dialogs live in other windows, so searches from
     * here see only the screen.
     */
    static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The window of the dialog shown under this tag. */
    static View dialog(FragmentActivity activity, String tag) {
        // Idles first so a dialog shown by a click just performed has been added to the fragment
        // manager.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment with no Dialog yet also fails; the message lists every fragment present,
        // which helps spot a wrong tag.
        if (dialog == null || dialog.getDialog() == null) {
            fail("no dialog " + tag + " in " + activity.getSupportFragmentManager().getFragments());
        }
        // Searches start from the dialog's own decor view because a dialog has its own window,
        // outside content().
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Confirms the HintDialog the screen shows. */
    static void confirm(FragmentActivity activity) {
        dialog(activity, "hint_dialog").findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        idle();
    }
}
