/*
 * Tests the works manager screen for one social account. A helper seeds the held user with one
 * account holding one work, opens the profile tab, waits for its four rows and taps the account's
 * manage button to start WorksListActivity. The first test edits the work's link, deletes the
 * work, and then checks both the held user and the resumed profile tab. The second test checks
 * that the editor rejects a new work without an uploaded cover and an existing work with an empty
 * link, and that neither attempt sends a request.
 */
package com.beldador.m_works;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.Host;
import com.beldador.m_works.list.WorksListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorksManagerJobTest {

    /**
     * Set by the helper and kept so the first test can pause and resume the profile tab after
     * deleting.
     */
    private ActivityController<AppCompatActivity> profile;

    @Test
    public void managerOfAnAccountEditsAndDeletesItsWorks() {
        JsonObject user = Session.logIn("13800000001");
        WorksListActivity screen = openManagerOfAnAccountWithOneWork(user);
        assertEquals("管理抖音作品", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.activity_work_list);
        // Row 0 is the title row that counts the account's works; the works themselves start at
        // row 1.
        assertEquals("共发布1组作品", ((TextView) Session.row(list, 0).findViewById(R.id.item_work_title)).getText().toString());

        Session.row(list, 1).findViewById(R.id.item_work_edit_btn).performClick();
        View editor = dialog(screen, "work_edit");
        EditText link = editor.findViewById(R.id.dialog_work_link);
        // The editor opens prefilled with the existing work's link.
        assertEquals("https://v.example/41", link.getText().toString());
        link.setText("https://v.example/42");
        editor.findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // held is the live array inside the held user, so it also reflects the delete made further
        // down.
        JsonArray held = user.getAsJsonArray("socialAccountList").get(0).getAsJsonObject().getAsJsonArray("worksList");
        assertEquals("https://v.example/42", held.get(0).getAsJsonObject().get("linkUrl").getAsString());

        Session.row(list, 1).findViewById(R.id.item_work_delete_btn).performClick();
        // Deleting asks for confirmation in a hint dialog first.
        dialog(screen, "hint_dialog").findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same array object is now empty, which shows the backend removed the work from the
        // held user.
        assertEquals(0, held.size());
        assertEquals("共发布0组作品", ((TextView) Session.row(list, 0).findViewById(R.id.item_work_title)).getText().toString());

        // After the pause and resume, the wait below expects the account row on the profile tab to
        // fall back to its empty-state add view.
        profile.pause().resume();
        RecyclerView profileList = profile.get().findViewById(R.id.list_view);
        Host.idleUntil(() -> Session.row(profileList, 1).findViewById(R.id.item_plat_work_empty_add_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void savingWithoutAnUploadedCoverOrALinkGetsTheViewModelsToast() {
        WorksListActivity screen = openManagerOfAnAccountWithOneWork(Session.logIn("13800000001"));
        // The request count is taken here so the end of the test can show that neither rejected
        // save reached the backend.
        int requests = backend.requests;

        // bottom_commit opens an empty editor for a new work; only the link is filled in, so the
        // cover stays unset.
        screen.findViewById(R.id.bottom_commit).performClick();
        View editor = dialog(screen, "work_edit");
        ((EditText) editor.findViewById(R.id.dialog_work_link)).setText("https://v.example/43");
        editor.findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> "请先上传作品".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = screen.findViewById(R.id.activity_work_list);
        Session.row(list, 1).findViewById(R.id.item_work_edit_btn).performClick();
        editor = dialog(screen, "work_edit");
        ((EditText) editor.findViewById(R.id.dialog_work_link)).setText("");
        editor.findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> "请填写作品链接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(requests, backend.requests);
    }

    /** The works manager as the profile's "manage works" button opens it. */
    private WorksListActivity openManagerOfAnAccountWithOneWork(JsonObject user) {
        // The seeded work has a link and a cover with a key, which the editing test reads back and
        // the empty-link check relies on.
        Session.set(user, "socialAccountList", "[{id:7,typeName:'抖音',worksList:[{id:41,socialAccountId:7,status:2,"
                + "linkUrl:'https://v.example/41',cover:{url:'https://img.example/41.png',key:'k41'}}]}]");
        profile = Session.openProfileTab();
        RecyclerView profileList = profile.get().findViewById(R.id.list_view);
        // Four rows must be present before the manage button on row 1, the account row, is tapped.
        Host.idleUntil(() -> profileList.getAdapter().getItemCount() == 4);
        Session.row(profileList, 1).findViewById(R.id.btn_manage).performClick();
        return Host.openNext();
    }

    /**
     * The dialog is shown asynchronously after the click, so this waits for the tag before
     * returning the fragment's view.
     */
    private static View dialog(AppCompatActivity screen, String tag) {
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }
}
