package com.beldador.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.wheel.WheelView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: fills the personal detail screen's fields as a user does.
 */
final class ProfileScreen {

    private ProfileScreen() {
    }

    /** Waits until the screen's user-info load has ended (its loading dialog went away). */
    static void loaded() {
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    static void type(FragmentActivity screen, int item, String text) {
        EditText input = ((ItemStubLayout) screen.findViewById(item)).getEditValue();
        input.setText(text);
    }

    static String value(FragmentActivity screen, int item) {
        return ((ItemStubLayout) screen.findViewById(item)).getTvValue().getText().toString();
    }

    static String input(FragmentActivity screen, int item) {
        return ((ItemStubLayout) screen.findViewById(item)).getEditValue().getText().toString();
    }

    /** Picks the date in the birthday dialog. */
    static void birthday(FragmentActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.item_birth).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the region picker once the provinces have arrived, turns the wheels and confirms. */
    static void region(FragmentActivity screen, int viewId, int province, int city) {
        Host.idleUntil(() -> {
            screen.findViewById(viewId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return screen.getSupportFragmentManager().findFragmentByTag("region") != null;
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("region");
        ((WheelView) dialog.getDialog().findViewById(com.beldador.widget.R.id.activity_choose_area_id_province)).setCurrentItem(province);
        ((WheelView) dialog.getDialog().findViewById(com.beldador.widget.R.id.activity_choose_area_id_city)).setCurrentItem(city);
        dialog.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
