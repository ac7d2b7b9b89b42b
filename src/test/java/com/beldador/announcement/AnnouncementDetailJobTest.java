/*
 * Robolectric tests of the announcement detail screen and the screens it starts, against
 * announcements the local Backend holds by id. Each test logs in through AnnouncementScreens and
 * then opens a detail with open(), which waits until the title is filled from the backend's
 * answer. Started activities are taken off Robolectric's queue by awaitStart, which also checks
 * their class. The sign-up button's label, read by button(), follows each announcement's status
 * and whether the user has already chatted with the publisher.
 */
package com.beldador.announcement;

import static com.beldador.StandInApplication.backend;
import static com.beldador.announcement.AnnouncementScreens.started;
import static com.beldador.announcement.AnnouncementScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.announcement.detail.AnnouncementDetailActivity;
import com.beldador.announcement.preview.PreviewImageActivity;
import com.beldador.annunciate.R;
import com.beldador.data.bean.PictureInfo;
import com.beldador.message.chat.ChatRecordActivity;
import com.beldador.widget.CommitButtonLayout;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailJobTest {

    /**
     * Kept with the screen, so a test can pause and resume it and watch the button refresh.
     */
    private ActivityController<AnnouncementDetailActivity> controller;
    private AnnouncementDetailActivity screen;

    @Before
    public void logIn() {
        AnnouncementScreens.login();
        // Sets up /userInfo/bindPlat through landAt; the binding test expects
        // AnnouncementScreens.Landing to start from it.
        AnnouncementScreens.landAt("/userInfo/bindPlat", "userInfo");
    }

    @Test
    public void showsTheAnnouncementAndSigningUpOpensTheChatWithThePublisher() {
        // With a platform bound, signing up goes through; without one, the refusal dialog of the
        // next test appears.
        AnnouncementScreens.bindPlatform();
        open("a1");
        assertEquals("青禾新品体验招募 第1期", text(screen, R.id.activity_anno_detail_title));
        assertEquals("青禾", text(screen, R.id.activity_anno_detail_brand_name));
        assertEquals("立即报名", button());

        screen.findViewById(R.id.activity_anno_detail_chat).performClick();
        // a1's chat goes to user p4, named in the extras, rather than to the brand shown on the
        // detail.
        Intent chat = awaitStart(ChatRecordActivity.class);
        assertEquals("p4", chat.getStringExtra("intent_by_user_id"));
        assertEquals("青禾客服", chat.getStringExtra("intent_by_user_name"));

        ActivityController<ChatRecordActivity> chatScreen = Robolectric.buildActivity(ChatRecordActivity.class, chat).setup();
        // Advances the looper clock 300 ms, so delayed posts from the chat screen's start have run
        // before the input is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditText input = chatScreen.get().findViewById(com.beldador.message.R.id.activity_chat_input);
        input.setText("你好");
        // Sends through the IME action, as the keyboard would; the message is then read back from
        // the backend's history between p4 and this user.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        String me = backend.userByPhone(AnnouncementScreens.PHONE).get("id").getAsString();
        Host.idleUntil(() -> !backend.messages.history("p4", me).isEmpty());
        assertEquals("你好", backend.messages.history("p4", me).get(0).get("content").getAsString());
        // Tears the chat down before returning to the detail screen.
        chatScreen.pause().stop().destroy();

        // On resume the detail reloads, and since a chat now exists the label changes to the
        // continue label.
        controller.pause().resume();
        Host.idleUntil(() -> "继续沟通".equals(button()));
    }

    @Test
    public void aSignUpRefusedForNoBoundPlatformLeadsToBinding() {
        open("a1");
        screen.findViewById(R.id.activity_anno_detail_chat).performClick();
        // The refusal arrives from the backend and the hint dialog is added after it, hence the
        // wait by tag.
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("hint_dialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hint_dialog");
        assertEquals("报名前请先绑定至少一个社交平台账号", text(dialog.getView(), com.beldador.widget.R.id.dialog_content));
        dialog.getView().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        // The sure button starts the landing activity, and the sign-up label stays as it was.
        assertNotNull(awaitStart(AnnouncementScreens.Landing.class));
        assertEquals("立即报名", button());
    }

    @Test
    public void theButtonFollowsTheStatus() {
        // a13 shows the ended label, and its button is disabled.
        open("a13");
        assertEquals("已结束", button());
        assertFalse(screen.findViewById(R.id.activity_anno_detail_chat).isEnabled());

        AnnouncementScreens.bindPlatform();
        open("a2");
        screen.findViewById(R.id.activity_anno_detail_chat).performClick();
        // The first sign-up to a2 opens a chat; reopening the detail then shows the continue
        // label, and a further click goes to the chat again.
        awaitStart(ChatRecordActivity.class);
        open("a2");
        assertEquals("继续沟通", button());
        screen.findViewById(R.id.activity_anno_detail_chat).performClick();
        // a2's publisher answers letters itself.
        assertEquals("p2", awaitStart(ChatRecordActivity.class).getStringExtra("intent_by_user_id"));
    }

    @Test
    public void requirementsFollowTheAnnouncement() {
        open("a2");
        // Requirement texts are built from the announcement; platforms and professions are joined
        // with a full-width comma.
        assertEquals("女", text(screen, R.id.item_demand_gender));
        assertEquals("微博，抖音，小红书", text(screen, R.id.item_demand_plat));
        assertEquals("美妆博主，生活博主", text(screen, R.id.item_demand_job));
        // Only the first profession has styles: the section shows all the same.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item_demand_style_layout).getVisibility());
        assertEquals("摄影", text(screen, R.id.item_demand_skill));
        RecyclerView fans = screen.findViewById(R.id.item_fans_list);
        // Lays the list out so getChildAt returns rows.
        AnnouncementScreens.layout(fans);
        // An open bound prints as the unlimited word: the first row is up to 5万 and the third
        // starts at 2万.
        assertEquals("不限 - 5万", text(fans.getChildAt(0), R.id.item_demand_content));
        assertEquals("2万 - 不限", text(fans.getChildAt(2), R.id.item_demand_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_anno_detail_brand_layout).getVisibility());

        open("a1");
        // a1 has no styles and no brand, so both sections are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.item_demand_style_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_anno_detail_brand_layout).getVisibility());
    }

    @Test
    public void shareOpensTheShareSheetWithTheAnnouncementsLink() {
        open("a3");
        screen.findViewById(R.id.activity_anno_detail_share).performClick();
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("share");
        sheet.getView().findViewById(com.beldador.l_umeng.R.id.item_share_popupwindow_weixin).performClick();
        // The host is wherever the Backend listens, so only the scheme and path are checked.
        String url = UMShareAPI.getLastShare().getMedia().getUrl();
        assertTrue(url, url.startsWith("http://") && url.endsWith("/announcement/share/a3"));
        assertEquals("山川新品体验招募 第3期", UMShareAPI.getLastShare().getMedia().getTitle());
    }

    @Test
    public void previewOpensAtTheTappedPictureAndPages() {
        open("a4");
        RecyclerView pictures = screen.findViewById(R.id.activity_anno_detail_pic_list);
        AnnouncementScreens.layout(pictures);
        // Position 2 is the third of four pictures, so the preview opens at index 2 and shows 3/4.
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        PreviewImageActivity preview = Host.openNext();
        assertEquals("3/4", text(preview, R.id.activity_preview_indicator));
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.activity_preview_pager);
        assertEquals(2, pager.getCurrentItem());
        // Paging to index 3, the last picture, updates the indicator to 4/4.
        pager.setCurrentItem(3);
        assertEquals("4/4", text(preview, R.id.activity_preview_indicator));
        preview.findViewById(R.id.activity_preview_close).performClick();
        assertTrue(preview.isFinishing());

        // A list holding an empty entry pages to it as a blank page.
        ArrayList<PictureInfo> withEmpty = new ArrayList<>(Arrays.asList(new PictureInfo(), null));
        // Built directly, without the detail screen: index 1 is the null entry, and the indicator
        // still counts it as 2/2.
        Intent intent = new Intent().putParcelableArrayListExtra("intent_picture", withEmpty).putExtra("intent_picture_index", 1);
        preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        assertEquals("2/2", text(preview, R.id.activity_preview_indicator));
    }

    private void open(String id) {
        ARouter.getInstance().build("/announcement/detail").withString("intent_announcement_id", id).navigation();
        // Each call builds a new controller and screen, so later assertions read the announcement
        // opened last.
        controller = Robolectric.buildActivity(AnnouncementDetailActivity.class, Host.nextStarted()).setup();
        screen = controller.get();
        // The title fills only after the backend answers, which marks the detail as loaded.
        Host.idleUntil(() -> !text(screen, R.id.activity_anno_detail_title).isEmpty());
    }

    private String button() {
        CommitButtonLayout button = screen.findViewById(R.id.activity_anno_detail_chat);
        // The label is the tv_commit text inside the CommitButtonLayout.
        return text(button, com.beldador.widget.R.id.tv_commit);
    }

    private static Intent awaitStart(Class<?> type) {
        Intent[] intent = {null};
        // Assigns inside the condition so the intent taken off the queue is kept; a second
        // nextStarted call would have lost it.
        Host.idleUntil(() -> (intent[0] = Host.nextStarted()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }
}
