/*
 * Checks rules shared by the label-picking screens: a second tap deselects a label, recreating a
 * screen must not duplicate its create entry, and deleting a label the user made waits for
 * confirmation. Screens are opened outside registration and driven by tapping visible texts.
 * Results are read from the overview, from the occupation adapter through
 * OccupationJobTest.selected, and from the user record the backend holds.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.info.domain.DomainInfoActivity;
import com.beldador.info.occupation.OccupationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LabelRulesTest extends LoggedInTest {

    @Test
    public void labelTappedTwiceIsLeftOutOfTheSavedList() {
        ActivityController<OccupationActivity> controller = Screens.open("/userInfo/occupation", false);
        OccupationActivity screen = controller.get();
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        tap(content(screen), "模特");
        tap(content(screen), "学生");
        // This second tap on the first label deselects it, so only "学生" should be saved.
        tap(content(screen), "模特");
        tap(content(screen), "保存");
        Host.idleUntil(screen::isFinishing);
        Screens.close(controller);

        // The overview's sub-title and a reopened occupation screen must agree that only the one
        // remaining label was saved.
        assertEquals("学生", DomainInfoJobTest.subTitle(Screens.<DomainInfoActivity>open("/userInfo/domainInfo", false).get(), R.id.occupation_item));
        OccupationActivity again = Screens.<OccupationActivity>open("/userInfo/occupation", false).get();
        Host.idleUntil(() -> text(content(again), "+ 创建") != null);
        assertEquals("[学生]", OccupationJobTest.selected(again).toString());
    }

    @Test
    public void recreatedScreensKeepOneCreateEntry() {
        keepsItemsWhenRecreated("/userInfo/occupation", R.id.occupation_list);
        keepsItemsWhenRecreated("/userInfo/skillInfo", R.id.skill_list);
        keepsItemsWhenRecreated("/userInfo/characterInfo", R.id.custom_label_list);
    }

    /**
     * Records the adapter's item count once the list has loaded, recreates the activity and
     * expects the same count. One extra create entry after recreation would raise the count by one
     * and fail the check.
     */
    private static void keepsItemsWhenRecreated(String path, int listId) {
        ActivityController<Activity> controller = Screens.open(path, false);
        Host.idleUntil(() -> text(content(controller.get()), "+ 创建") != null);
        int before = ((RecyclerView) controller.get().findViewById(listId)).getAdapter().getItemCount();
        synchronized (backend) { // the stand-in answers the new screen's load after the check, as on a slow network
            controller.recreate();
            // The path is the assertion message, so a failure names the screen that lost or gained
            // items.
            assertEquals(path, before, ((RecyclerView) controller.get().findViewById(listId)).getAdapter().getItemCount());
        }
    }

    @Test
    public void ownLabelIsDeletedOnlyAfterTheConfirm() {
        OccupationActivity screen = Screens.<OccupationActivity>open("/userInfo/occupation", false).get();
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        // Creates a label through the CREATE_LABEL dialog first; once it exists, tapping it opens
        // the hint_dialog instead of toggling it.
        tap(content(screen), "+ 创建");
        ((EditText) Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_input)).setText("博主");
        Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> text(content(screen), "博主") != null);

        tap(content(screen), "博主");
        // Cancelling must leave the label in place; Screens.idle lets pending work run before the
        // check.
        Screens.dialog(screen, "hint_dialog").findViewById(R.id.dialog_btn_cancel).performClick();
        Screens.idle();
        assertNotNull(text(content(screen), "博主"));
        tap(content(screen), "博主");
        Screens.confirm(screen);
        Host.idleUntil(() -> text(content(screen), "博主") == null);
        // The user's job list on the backend must end empty, so the deletion reached the server
        // and not only the screen.
        assertEquals(0, Screens.serverUser().getAsJsonArray("jobList").size());
        assertNull(text(content(screen), "博主"));
    }
}
