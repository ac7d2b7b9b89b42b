/*
 * Drives the logged-in user's own profile tab from start to finish. The user's fields are set on
 * the JSON object the backend holds before the tab opens. The header row is then checked for name,
 * area and joined job names, and the share dialog is used once. Finally a work is added to the
 * only social account through the edit dialog, using a picked cover and a link. The last assertion
 * reads the new link straight from that same held object, so the backend must update it in place.
 */
package com.beldador.m_works;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.Host;
import com.beldador.m_works.dialog.WorkEditDialog;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

@RunWith(RobolectricTestRunner.class)
public class MyProfileJobTest {

    @Test
    public void profileTabShowsTheUserAndAddsAWorkToAnAccount() throws Exception {
        // logIn returns the user object the backend holds, so the fields set on it below are what
        // the profile's request gets back.
        JsonObject user = Session.logIn("13800000001");
        Session.set(user, "area", "{name:'杭州'}");
        Session.set(user, "jobList", "[{name:'模特'},{name:'主播'}]");
        // This account has no worksList, which gives row 1 its empty-state add view that the test
        // clicks further down.
        Session.set(user, "socialAccountList", "[{id:7,typeName:'抖音',nickName:'小鹿'}]");

        // setup has already taken the host through create, start and resume, but the tab still
        // loads the user asynchronously.
        AppCompatActivity host = Session.openProfileTab().get();
        RecyclerView list = host.findViewById(R.id.list_view);
        // Row 0 is the header row. It exists before the user data arrives, so the name is polled
        // rather than read once.
        View head = Session.row(list, 0);
        TextView name = head.findViewById(R.id.fragment_user_info_name);
        Host.idleUntil(() -> "用户1".equals(name.getText().toString()));
        assertEquals("杭州", ((TextView) head.findViewById(R.id.fragment_user_info_address)).getText().toString());
        // The jobList names are expected in list order, joined by a full-width comma.
        assertEquals("模特，主播", ((TextView) head.findViewById(R.id.fragment_user_info_identify)).getText().toString());
        host.findViewById(R.id.fragment_user_info_share).performClick();
        // The share dialog is added asynchronously under the tag share, so the test waits for it
        // before reaching into its view.
        Host.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("share") != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("share")).getView()
                .findViewById(com.beldador.l_umeng.R.id.item_share_popupwindow_weixin).performClick();
        // The last recorded share must carry a title built from the user's name.
        assertEquals("用户1的个人主页", UMShareAPI.getLastShare().getMedia().getTitle());

        View account = Session.row(list, 1);
        assertEquals("抖音", ((TextView) account.findViewById(R.id.item_plat_name)).getText().toString());
        // Clicking the empty-state view opens the work editor. The storage permission is granted
        // after that click and before the editor's cover button is used.
        account.findViewById(R.id.item_plat_work_empty_add_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("work_edit") != null);
        WorkEditDialog dialog = (WorkEditDialog) host.getSupportFragmentManager().findFragmentByTag("work_edit");
        dialog.getView().findViewById(R.id.dialog_work_cover).performClick();
        File picture = File.createTempFile("cover", ".png");
        // A single byte is enough to give the picker a real, readable file path.
        Files.write(picture.toPath(), new byte[]{1});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        Intent answer = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked);
        // Answers the activity that the cover click started for a result, just as a picker
        // returning one selected path would, so the dialog gets the result through its host.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        ((EditText) dialog.getView().findViewById(R.id.dialog_work_link)).setText("https://v.example/1");
        dialog.getView().findViewById(R.id.dialog_btn_sure).performClick();

        // Waiting for the success toast lets the add request finish before the list and the held
        // user are inspected.
        Host.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView works = Session.row(list, 1).findViewById(R.id.item_work_list);
        // After adding one work, the account's inner work list reports two items.
        assertEquals(2, works.getAdapter().getItemCount());
        // The backend stored the link on the first account's worksList inside the same object that
        // was set up at the start.
        assertEquals("https://v.example/1", user.getAsJsonArray("socialAccountList").get(0).getAsJsonObject()
                .getAsJsonArray("worksList").get(0).getAsJsonObject().get("linkUrl").getAsString());
    }
}
