/*
 * Checks how wheel options map to saved appearance fields, and that a screen reopened on saved
 * values saves them back unchanged. save taps save, waits until the screen has finished and the
 * backend has counted at least one more request, then closes it, so each save is complete before
 * the next step.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.StatureJobTest.pick;
import static com.beldador.info.StatureJobTest.value;
import static org.junit.Assert.assertEquals;

import com.beldador.Host;
import com.beldador.info.stature.StatureInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatureRulesTest extends LoggedInTest {

    @Test
    public void hairIdIsTheOptionsPlaceAndShownValuesSaveBackUnchanged() {
        ActivityController<StatureInfoActivity> first = Screens.open("/userInfo/statureInfo", false);
        // Hair index 2 is expected to save hairId "3", its one-based place, together with the
        // option's text.
        pick(first.get(), "发型", 2);
        // Shoe-size index 37 is expected to save 38.
        pick(first.get(), "鞋码", 37);
        save(first);
        // A copy, so later changes to the server's object cannot alter the values compared below.
        JsonObject saved = Screens.serverUser().getAsJsonObject("appearance").deepCopy();
        assertEquals("3", saved.get("hairId").getAsString());
        assertEquals("中长发", saved.get("hair").getAsString());
        assertEquals(38, saved.get("shoeSize").getAsInt());

        ActivityController<StatureInfoActivity> second = Screens.open("/userInfo/statureInfo", false);
        assertEquals("中长发", value(second.get(), R.id.item_hair));
        assertEquals("38 码", value(second.get(), R.id.item_shoeSize));
        save(second);
        // The whole appearance must equal the first save, so any field the reopened screen writes
        // back differently fails here.
        assertEquals(saved, Screens.serverUser().getAsJsonObject("appearance"));
    }

    private static void save(ActivityController<StatureInfoActivity> controller) {
        // The count taken before the tap tells this save's request apart from earlier ones.
        int before = com.beldador.StandInApplication.backend.requests;
        tap(content(controller.get()), "保存");
        Host.idleUntil(() -> controller.get().isFinishing() && com.beldador.StandInApplication.backend.requests > before);
        Screens.close(controller);
    }
}
