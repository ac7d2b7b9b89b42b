/*
 * Checks that the domain-info overview's occupation row opens the occupation screen, and that the
 * overview shows the saved labels once the user comes back. The test opens the overview outside
 * registration and reads row texts through the two static readers. It picks labels by tapping
 * their visible text, then restarts and resumes the same overview so it reads the saved state
 * again. The other profile tests also use these readers.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.beldador.Host;
import com.beldador.info.domain.DomainInfoActivity;
import com.beldador.info.occupation.OccupationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DomainInfoJobTest extends LoggedInTest {

    @Test
    public void rowOpensItsScreenAndComingBackShowsTheChange() {
        ActivityController<DomainInfoActivity> overview = Screens.open("/userInfo/domainInfo", false);
        // A newly logged-in user has no stature or brand data, so both rows start with the "待完善"
        // tip and the occupation row has an empty sub-title.
        assertEquals("待完善", tip(overview.get(), R.id.stature_item));
        assertEquals("待完善", tip(overview.get(), R.id.brand_item));
        assertEquals("", subTitle(overview.get(), R.id.occupation_item));

        tap(content(overview.get()), "职业");
        ActivityController<OccupationActivity> occupation = Screens.follow(overview);
        OccupationActivity screen = occupation.get();
        // The "+ 创建" entry appears only once the label list has loaded, so tapping earlier would
        // find no labels.
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        tap(content(screen), "模特");
        tap(content(screen), "摄影师");
        tap(content(screen), "保存");
        Host.idleUntil(screen::isFinishing);
        Screens.close(occupation);

        // Restarting the existing overview, rather than opening a new one, checks that it
        // refreshes on return; both picks come back in tap order, joined with "、".
        overview.restart().resume();
        assertEquals("模特、摄影师", subTitle(overview.get(), R.id.occupation_item));
    }

    /**
     * Reads the tip text of the row with the given id; a missing row or tip view makes
     * findViewById return null and the call throws.
     */
    static String tip(Activity screen, int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.item_stub_tip)).getText().toString();
    }

    /**
     * Reads the sub-title of the row with the given id, the same way tip reads the tip.
     */
    static String subTitle(Activity screen, int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.item_stub_sub_title)).getText().toString();
    }
}
