/*
 * Checks the user's own announcement list against the backend. Setup logs in and binds a social
 * account, sign-ups go through the app's detail repository, and the screen is opened by its route.
 * The first test signs up for a2 and expects exactly that announcement, listed and clickable. The
 * second signs up for nothing and expects the empty view instead of the list.
 */
package com.beldador.announcement;

import static com.beldador.announcement.AnnouncementScreens.rows;
import static com.beldador.announcement.AnnouncementScreens.started;
import static com.beldador.announcement.AnnouncementScreens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.announcement.detail.AnnouncementDetailActivity;
import com.beldador.announcement.detail.repository.AnnouncementDetailContract;
import com.beldador.announcement.factory.AnnouncementProvider;
import com.beldador.announcement.mine.MineAnnouncementListActivity;
import com.beldador.annunciate.R;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineAnnouncementJobTest {

    @Before
    public void logIn() {
        AnnouncementScreens.login();
        AnnouncementScreens.bindPlatform();
    }

    @Test
    public void listsTheAnnouncementsSignedUpForAndOpensTheirDetail() {
        // The sign-up comes before open, so the list loads with the entry already on the backend.
        signUp("a2");
        MineAnnouncementListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.activity_mine_anno_list);
        // One row, as rows counts it, is an adapter count of 2.
        Host.idleUntil(() -> rows(list) == 1);
        // Without a layout pass no holder is bound and findViewHolderForAdapterPosition would
        // return null.
        AnnouncementScreens.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("木野", text(row, R.id.item_mine_anno_title));
        assertEquals("木野新品体验招募 第2期", text(row, R.id.item_mine_anno_content));
        row.performClick();
        assertEquals("a2", started(AnnouncementDetailActivity.class).getStringExtra("intent_announcement_id"));
    }

    @Test
    public void showsTheEmptyViewWhenThereAreNone() {
        MineAnnouncementListActivity screen = open();
        View empty = screen.findViewById(R.id.emptyView);
        Host.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view and the list are shown one at a time, never together.
        assertEquals(View.GONE, screen.findViewById(R.id.activity_mine_anno_list).getVisibility());
    }

    private static MineAnnouncementListActivity open() {
        // navigation only starts the activity. openNext then takes that started screen and returns
        // it typed.
        ARouter.getInstance().build("/announcement/mine/list").navigation();
        return Host.openNext();
    }

    private static void signUp(String id) {
        AnnouncementDetailRequestDTO request = new AnnouncementDetailRequestDTO();
        request.setCircularId(id);
        // A one-slot array lets the anonymous callback set a flag that the lambda below can read.
        boolean[] done = {false};
        AnnouncementProvider.announcementDetail().applyAnnouncement(request, new AnnouncementDetailContract.ApplyCallback() {
            @Override
            public void onApplied(ApplyAnnouncementResponseDTO dto) {
                done[0] = true;
            }

            @Override
            public void onError(String msg, String errorCode) {
                // Throwing makes a failed sign-up surface as an assertion error rather than a flag
                // that never turns true.
                throw new AssertionError(msg);
            }
        });
        Host.idleUntil(() -> done[0]);
    }
}
