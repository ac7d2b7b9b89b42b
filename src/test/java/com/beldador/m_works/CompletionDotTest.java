/*
 * Logs in, opens the profile tab and changes the server user's fields through Session, then pauses
 * and resumes the tab so it reloads, waiting each time for the completion dot to reach the
 * expected visibility. The last step shows a zero weight counts as unset.
 */
package com.beldador.m_works;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldador.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The dot by the settings button asks for completion until the phone, the brand and every stature
 * measure are set.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletionDotTest {

    @Test
    public void dotHidesOnlyWhenPhoneBrandAndEveryMeasureAreSet() {
        JsonObject user = Session.logIn("13800000001");
        ActivityController<AppCompatActivity> profile = Session.openProfileTab();
        View dot = profile.get().findViewById(R.id.fragment_user_info_point);
        // A new user lacks these fields, so the dot starts visible.
        Host.idleUntil(() -> dot.getVisibility() == View.VISIBLE);

        Session.set(user, "phone", "'13800000001'");
        Session.set(user, "hasRecommendBrand", "true");
        Session.set(user, "appearance", "{bust:86,height:170,hipline:90,pantsCode:27,shoeSize:38,waistline:62,weight:50,hair:'长发'}");
        // Pause then resume makes the profile load the user again.
        profile.pause().resume();
        Host.idleUntil(() -> dot.getVisibility() == View.GONE);

        // Same measures with weight 0: one unset measure brings the dot back.
        Session.set(user, "appearance", "{bust:86,height:170,hipline:90,pantsCode:27,shoeSize:38,waistline:62,weight:0,hair:'长发'}");
        profile.pause().resume();
        Host.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
    }
}
