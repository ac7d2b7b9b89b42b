/*
 * Drives the announcement list tab end to end against the backend. Setup logs in, hosts the list
 * fragment in a bare activity and waits for the first page of 10 rows. Each test then reads rows,
 * scrolls to the end to load another page, or shuts the backend down to see how failures are
 * handled. The helpers row and scrollToEnd share the list field and lay the list out after every
 * scroll, because the RecyclerView binds holders only during a layout pass and no frames are drawn
 * here.
 */
package com.beldador.announcement;

import static com.beldador.StandInApplication.backend;
import static com.beldador.announcement.AnnouncementScreens.rows;
import static com.beldador.announcement.AnnouncementScreens.started;
import static com.beldador.announcement.AnnouncementScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.Host;
import com.beldador.announcement.detail.AnnouncementDetailActivity;
import com.beldador.announcement.mine.MineAnnouncementListActivity;
import com.beldador.annunciate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementListJobTest {

    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void hostTheListTab() {
        AnnouncementScreens.login();
        host = AnnouncementScreens.hostList();
        list = host.findViewById(R.id.fragment_announcement_list_view);
        // rows leaves one adapter item uncounted, so this holds once the adapter reports 11 items.
        Host.idleUntil(() -> rows(list) == 10);
    }

    @Test
    public void listsThePagesOpensADetailAndMySignUps() {
        View first = row(0);
        assertEquals("青", text(first, R.id.item_announcement_brand_icon));
        assertEquals("青禾新品体验招募 第1期", text(first, R.id.item_announcement_title));
        assertEquals("福利：新品试用装一套", text(first, R.id.item_announcement_content));

        // Reaching the last position asks for the next page, and 3 more rows arrive, giving 13.
        scrollToEnd();
        Host.idleUntil(() -> rows(list) == 13);

        // Row 0 is announcement a1, so the detail screen must receive that id.
        row(0).performClick();
        assertEquals("a1", started(AnnouncementDetailActivity.class).getStringExtra("intent_announcement_id"));
        // The title bar's right button leads to the user's own sign-ups.
        host.findViewById(com.beldador.widget.R.id.tv_right_btn).performClick();
        started(MineAnnouncementListActivity.class);
    }

    @Test
    public void pagingEndsWithTheLastPage() throws Exception {
        scrollToEnd();
        Host.idleUntil(() -> rows(list) == 13);
        // A request for a further page would now fail with a toast.
        backend.shutdown();
        // Scrolling away and back makes the list reach its end a second time, which is when a
        // further page would be asked for.
        list.scrollToPosition(0);
        AnnouncementScreens.layout(list);
        scrollToEnd();
        // A request to the shut-down backend would fail off the main thread. The sleep gives it
        // time, and the empty idle then delivers any toast it posted before the check.
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        // 13 = 10 + 3, and the short 3-row page ended paging, so the count stays.
        assertEquals(13, rows(list));
    }

    @Test
    public void rowShowsWelfareTimeAndPicturesByItsAnnouncement() {
        // a1: welfare, open, one picture; a3: no welfare, three pictures; a5: started, no picture.
        assertPictures(row(0), View.VISIBLE, View.GONE, View.GONE);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_announcement_time).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.item_announcement_content).getVisibility());
        assertPictures(row(2), View.VISIBLE, View.VISIBLE, View.VISIBLE);
        assertEquals(View.GONE, row(4).findViewById(R.id.item_announcement_time).getVisibility());
        assertPictures(row(4), View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void aFailedRefreshToastsAndStopsTheSpinner() throws Exception {
        backend.shutdown();
        SwipeRefreshLayout refresh = host.findViewById(R.id.fragment_announcement_refresh);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) host.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Host.idleUntil(() -> "请检查网络状况".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path must clear the spinner, and the 10 rows already loaded stay.
        assertFalse(refresh.isRefreshing());
        assertEquals(10, rows(list));
    }

    /**
     * Scrolls and lays out first so the position has a bound holder; otherwise
     * findViewHolderForAdapterPosition returns null and the itemView access throws.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        AnnouncementScreens.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void scrollToEnd() {
        // getItemCount includes the uncounted item, so this targets the very last adapter
        // position.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AnnouncementScreens.layout(list);
    }

    /**
     * The expected visibilities are for the first, second and third picture views, in that order.
     */
    private static void assertPictures(View row, int first, int second, int third) {
        assertEquals(first, row.findViewById(R.id.item_announcement_first_pic).getVisibility());
        assertEquals(second, row.findViewById(R.id.item_announcement_second_pic).getVisibility());
        assertEquals(third, row.findViewById(R.id.item_announcement_third_pic).getVisibility());
    }
}
