/*
 * Runs the app as a text session. A JUnit test under Robolectric starts the app's launcher
 * activity, prints each screen's visible views, then reads commands from standard input until
 * input ends, `quit` is read, or the last screen closes. Each command finds a view by id name or
 * quoted text and acts on it as a touch or key would. Then `settle` runs the main looper and
 * follows started and finished activities, so `stack` mirrors the app's back stack. `open` pushes
 * screens and applies the clear-task and clear-top flags, `settle` pops finished ones and passes
 * their results down, and `awaiting` holds the last intent aimed outside the app until `pick`
 * answers it.
 */
package com.beldador.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSeekBar;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.StandInApplication;
import com.beldador.widget.wheel.WheelView;
import com.beldador.widget.wheel.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

/**
 * One session with the app, run by {@link Start}. Commands, one a line (README, "Start"):
 * type ID [N] TEXT | tap ID [N] | tap "TEXT" [N] | hold ID [N] | enter ID [N] | scroll ID [N] [up] |
 * pull ID [N] | set ID [N] VALUE | pick PATH... | back | route PATH | show | quit   (ID: a view id
 * name, e.g. et_phone; N: the n-th match, from 1; "TEXT" may be a link's text inside a view's;
 * route opens an ARouter path, as a link into the app would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    /**
     * The head is the screen in front: open pushes at the head and settle pops from it, so peek
     * always gives the current activity.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The toast count already printed, so show prints each toast once.
     */
    private int toastsShown;
    /** The last started intent that no screen of the app answers; pick answers it. */
    private Intent awaiting;
    /** A command's view (ID or "TEXT"), then N and the rest; N is read as the value when no rest follows. */
    private static final Pattern TARGET = Pattern.compile("\\S+ (\"[^\"]*\"|\\S+)(?: (\\d+))?(?: (.*))?");

    @Test
    public void run() throws Exception {
        // Prints the backend address from the "beldador.backend" property, so the session shows
        // which server answers.
        System.out.println("backend stand-in: " + System.getProperty("beldador.backend") + " (" + StandInApplication.class.getSimpleName() + ")");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity answering MAIN/LAUNCHER in the app's own package is the one started.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // An explicit component is needed, because open loads the activity class by the intent's
        // class name.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // Both storage permissions are granted before the first screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(launcher);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // The loop ends at end of input, at quit, or once the last screen has closed and the stack
        // is empty.
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            // A failing command, such as an unknown id, a wrong view type or a bad number, is
            // printed after "!" and the session goes on.
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // Settling runs even after a failure, since a command may have started work before it
            // threw.
            settle();
            show();
        }
    }

    private void command(String line) {
        // parts only supplies the command word and, for route, the path; targets and values come
        // from the TARGET match.
        String[] parts = line.split(" ", 3);
        Activity activity = stack.peek().get();
        Matcher m = TARGET.matcher(line);
        boolean targeted = m.matches();
        // The number becomes n only when it is not itself the value: "type et_phone 2 hi" types
        // "hi" into the second match, while "type et_phone 42" types "42" into the first.
        boolean indexed = targeted && m.group(2) != null && (m.group(3) != null || !parts[0].equals("type") && !parts[0].equals("set"));
        int n = indexed ? Integer.parseInt(m.group(2)) : 1;
        // The value is the rest when there is one; otherwise, for type and set, the number not
        // used as n; otherwise it is empty. "set wheel 3" sets item 3 of the first wheel, and "tap
        // btn 2" gets an empty value.
        String value = !targeted ? "" : m.group(3) != null ? m.group(3) : indexed || m.group(2) == null ? "" : m.group(2);
        switch (parts[0]) {
            case "type":
                ((EditText) find(activity, m.group(1), n)).setText(value);
                break;
            case "tap":
                View tapped = find(activity, m.group(1), n);
                // When a quoted target matches a link's words inside the view, that ClickableSpan
                // runs; otherwise the whole view is clicked.
                ClickableSpan link = link(tapped, text(m.group(1)));
                if (link == null) tapped.performClick();
                else link.onClick(tapped);
                break;
            case "hold":
                find(activity, m.group(1), n).performLongClick();
                break;
            case "enter":
                TextView input = (TextView) find(activity, m.group(1), n);
                // Fires the action declared in the field's IME options with the flag bits masked
                // off, as the keyboard's action key would.
                input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "scroll":
                View scrolled = find(activity, m.group(1), n);
                int way = value.equals("up") ? -1 : 1;
                // Moves one full view width and height per command, and a value of "up" reverses
                // the direction; "scroll list 2 up" scrolls the second match.
                scrolled.scrollBy(way * scrolled.getWidth(), way * scrolled.getHeight());
                break;
            case "pull":
                SwipeRefreshLayout pull = (SwipeRefreshLayout) find(activity, m.group(1), n);
                // setRefreshing(true) alone does not call the listener, so the listener is read
                // from the private mListener field and called as a pull gesture would.
                pull.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
                break;
            case "set":
                set(find(activity, m.group(1), n), value);
                break;
            case "pick":
                // Paths are split on spaces after "pick ", so a path cannot contain a space.
                ArrayList<String> paths = new ArrayList<>(Arrays.asList(line.substring(5).trim().split(" ")));
                // An intent carrying MAX_COUNT is answered as the photo picker, with the whole
                // path list; any other intent gets a single file Uri built from the first path.
                Intent answer = awaiting.hasExtra("MAX_COUNT") ? new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths)
                        : new Intent().setData(Uri.fromFile(new File(paths.get(0))));
                // The answer reaches the front screen as if the outside activity had returned
                // RESULT_OK.
                shadowOf(activity).receiveResult(awaiting, Activity.RESULT_OK, answer);
                break;
            case "back":
                List<View> windows = roots(activity);
                // With no dialog or popup shown, the key goes to the activity's decor view;
                // otherwise it goes to the topmost window, so back closes that window first.
                View top = windows.size() == 1 ? activity.getWindow().getDecorView() : windows.get(windows.size() - 1);
                // A down event followed by an up event makes one complete back press.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "route":
                // The activity is passed as the context; settle drains both the application's and
                // the front activity's started intents, so the new screen is found either way.
                ARouter.getInstance().build(parts[1]).navigation(activity);
                break;
            // Does nothing itself; run prints the screen after every command.
            case "show":
                break;
            default:
                // A RuntimeException, so run prints it and reads the next line.
                throw new IllegalArgumentException("unknown command " + parts[0]);
        }
    }

    /**
     * The n-th shown view (from 1, the topmost window's first, each window's in the order printed)
     * with the id name (the app's, else Android's) or, quoted, the text (then its clickable parent)
     * or a link's text in it.
     */
    private View find(Activity activity, String target, int n) {
        String text = text(target);
        // The app's own ids are tried first, then Android's, so framework ids such as content
        // still resolve.
        int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
        // If neither package knows the name, id stays 0 and an unquoted target matches nothing.
        if (id == 0) id = activity.getResources().getIdentifier(target, "id", "android");
        List<View> found = new ArrayList<>();
        List<View> roots = roots(activity);
        // Walks the windows from the topmost down, so n counts a dialog's views before those
        // beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), text, id, found);
        // N starts at 1: N=2 needs at least two matches, and the error message shows N only when
        // it is above 1.
        if (found.size() < n) throw new IllegalArgumentException("no view " + target + (n > 1 ? " " + n : ""));
        return found.get(n - 1);
    }

    private void collect(View view, String text, int id, List<View> found) {
        // A hidden view's whole subtree is skipped, so hidden views never count toward N.
        if (view.getVisibility() != View.VISIBLE) return;
        // An id target matches by id alone. For a quoted target, both the exact-text test and the
        // link test sit on the ternary's else side.
        if (text == null ? id != 0 && view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(text) || link(view, text) != null) {
            View clickable = view;
            // A text match climbs to its nearest clickable ancestor, since labels often sit inside
            // a clickable row; when none is clickable, the topmost view reached is added. An id
            // match stays as found.
            while (text != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            found.add(clickable);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, id, found);
            }
        }
    }

    /** A quoted target's text, null for an id name. */
    private static String text(String target) {
        // Strips every quote mark, so "Log in" in quotes becomes Log in.
        return target.startsWith("\"") ? target.replace("\"", "") : null;
    }

    /**
     * The link (a ClickableSpan) with this text in the view's text, null if none; a tap on its words
     * reaches it as the view's LinkMovementMethod hands it on (Robolectric's text has no glyph
     * positions to touch).
     */
    private static ClickableSpan link(View view, String text) {
        // Only a TextView whose text is a Spanned can hold a link, and an unquoted target never
        // matches one.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text == null || !(shown instanceof Spanned)) return null;
        Spanned spans = (Spanned) shown;
        for (ClickableSpan span : spans.getSpans(0, spans.length(), ClickableSpan.class)) {
            // The words the span covers must equal the target exactly; containing it is not
            // enough.
            if (shown.subSequence(spans.getSpanStart(span), spans.getSpanEnd(span)).toString().equals(text)) return span;
        }
        return null;
    }

    /**
     * Turns a wheel to the item (from 0), moves a seek bar to the progress or a date picker to the
     * date (YYYY-MM-DD), as a finger does.
     */
    private void set(View view, String text) {
        if (view instanceof DatePicker) {
            // The month given is 1-based while DatePicker's is 0-based, so 03 becomes 2.
            String[] date = text.split("-");
            ((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            return;
        }
        // Every other view needs a number; anything else throws NumberFormatException, which run
        // prints.
        int value = Integer.parseInt(text);
        if (view instanceof WheelView) {
            ((WheelView) view).setCurrentItem(value);
            return;
        }
        // Views other than wheels and date pickers are driven as seek bars through hidden methods.
        // Tracking starts, progress is set with fromUser true and no animation, and tracking
        // stops, so listeners see a whole user drag.
        ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, view, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, view, "setProgressInternal", ClassParameter.from(int.class, value),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, view, "onStopTrackingTouch");
    }

    /**
     * Runs the main looper, its clock going on, until the network answers have arrived, then follows
     * started activities (one that leaves the app, a picker or another app, is printed) and hands a
     * closed screen's result to the one below, again until no screen opens or closes.
     */
    private void settle() throws Exception {
        // Repeats until a full pass neither opens nor closes a screen.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Fifteen rounds of 40 ms looper time plus 40 ms of real sleep make about 600 ms per
            // pass, giving background network threads time to post their answers and letting those
            // posts run.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                Thread.sleep(40);
            }
            Intent next;
            // Started intents are recorded on the application and on the front activity's shadow,
            // so both are drained.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (!stack.isEmpty() && (next = shadowOf(stack.peek().get()).getNextStartedActivity()) != null)) {
                // Only intents naming a component in the app's package are opened; implicit ones,
                // such as a picker or a viewer, wait in awaiting for a later pick.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(next);
                    changed = true;
                } else {
                    System.out.println("started outside the app: " + next);
                    awaiting = next;
                }
            }
            // Several screens may finish in one pass; each is popped and its result handed to the
            // screen below before that screen resumes.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                changed = true;
                if (stack.isEmpty()) break;
                // The screen below is restarted before the result is delivered and resumed after
                // it, the order in which onActivityResult arrives on a device.
                ActivityController<? extends Activity> below = stack.peek().restart();
                try {
                    // The finished screen's own intent stands as the request the screen below
                    // made.
                    shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (NullPointerException notStartedForResult) {
                    // a screen started without asking for a result answers nothing
                }
                below.resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The current screen is paused and stopped before the new one is created.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // CLEAR_TASK destroys every open screen first; CLEAR_TOP destroys screens down to and
        // including the open one of the same type.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.pop().destroy();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(open -> open.get().getClass() == type)) {
            // the screens above the open one of the type finish, then it opens anew with the intent
            while (stack.pop().destroy().get().getClass() != type) continue;
        }
        // setup creates, starts and resumes the new screen, and the idle then runs whatever it
        // posted while starting.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show() {
        // Prints only the newest toast, and only if one appeared since the last show; two toasts
        // from one command print just the last.
        if (ShadowToast.shownToastCount() > toastsShown) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toastsShown = ShadowToast.shownToastCount();
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity activity = stack.peek().get();
        // The front screen's class name heads the listing.
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        for (View root : roots(activity)) print(root, "  ");
    }

    /** The activity's content, then the windows it shows (dialogs, popups), the topmost last. */
    private List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(root(activity));
        // A window belongs to this activity when its context unwraps, through ContextWrapper
        // layers, to the activity; windows of other activities are left out.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = window.getContext();
            while (context != activity && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            if (context == activity) roots.add(window);
        }
        return roots;
    }

    private View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void print(View view, String indent) {
        // Hidden views and their children are not printed, the same rule that find uses.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The id's entry name is printed so that it can be typed back as a command target.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String shown = text.getText().toString();
            // An empty field shows its hint in parentheses.
            if (shown.isEmpty() && text.getHint() != null) shown = "(" + text.getHint() + ")";
            // TextViews with neither text nor an id are left out.
            if (!shown.isEmpty() || !id.isEmpty()) {
                System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + shown + (view.isEnabled() ? "" : " [disabled]"));
            }
        }
        // Images carry no text, so only those with an id are listed.
        if (view instanceof android.widget.ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": [image]");
        }
        // The wheel's adapter is read from its private adapter field, and a wheel without items
        // prints nothing.
        WheelViewAdapter items = view instanceof WheelView ? ReflectionHelpers.getField(view, "adapter") : null;
        if (items != null && items.getItemsCount() > 0) {
            // The current item's view is built by the adapter with no view to reuse and no parent,
            // then read as a TextView.
            int at = ((WheelView) view).getCurrentItem();
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) items.getItem(at, null, null)).getText() + " [wheel, item " + at + " of " + items.getItemsCount() + "]");
        }
        if (view instanceof DatePicker) {
            DatePicker date = (DatePicker) view;
            // The month is shown 1-based, the form that set takes.
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + String.format("%d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth()) + " [date]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print at the same indent, so the listing stays flat within each window.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
