/*
 * Checks that measures picked on the stature screen are saved to the server user and shown again
 * when the screen reopens. pick taps a row by its label, sets the bottom-select dialog's wheel to
 * an option index and confirms it; value reads the value text a row shows. StatureRulesTest reuses
 * both helpers.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beldador.Host;
import com.beldador.info.stature.StatureInfoActivity;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatureJobTest extends LoggedInTest {

    @Test
    public void twoPickedValuesAreSavedAndShownAgain() {
        ActivityController<StatureInfoActivity> controller = Screens.open("/userInfo/statureInfo", false);
        StatureInfoActivity screen = controller.get();
        // Option indexes, not values: index 120 on the height wheel is expected to show 170 cm,
        // and index 35 on the weight wheel 60 kg.
        pick(screen, "身高", 120);
        pick(screen, "体重", 35);
        assertEquals("170 cm", value(screen, R.id.item_height));
        assertEquals("60 kg", value(screen, R.id.item_weight));

        tap(content(screen), "保存");
        // The screen finishes itself after the save, so the toast and the server copy are read
        // only once isFinishing turns true.
        Host.idleUntil(screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject appearance = Screens.serverUser().getAsJsonObject("appearance");
        assertEquals(170, appearance.get("height").getAsInt());
        assertEquals(60, appearance.get("weight").getAsInt());
        // Closed before reopening, so the second screen is a fresh instance that must load the
        // values rather than keep them.
        Screens.close(controller);

        StatureInfoActivity again = Screens.<StatureInfoActivity>open("/userInfo/statureInfo", false).get();
        assertEquals("170 cm", value(again, R.id.item_height));
        assertEquals("60 kg", value(again, R.id.item_weight));
    }

    /** Taps the row, turns the dialog's wheel to the option and confirms it. */
    static void pick(FragmentActivity screen, String row, int option) {
        tap(content(screen), row);
        View dialog = Screens.dialog(screen, "bottom_select");
        ((WheelView) dialog.findViewById(R.id.dialog_wheel_view)).setCurrentItem(option);
        // Moving the wheel alone changes nothing; the pick takes effect when sure is clicked.
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        // Lets the dialog dismiss and the row update before the caller reads it.
        Screens.idle();
    }

    /**
     * The text includes the unit suffix as shown, for example 170 cm.
     */
    static String value(FragmentActivity screen, int rowId) {
        return ((ItemStubLayout) screen.findViewById(rowId)).getTvValue().getText().toString();
    }
}
