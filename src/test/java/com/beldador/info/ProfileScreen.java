/*
 * Drives the personal detail screen's inputs the way a user does: typing into item rows, picking
 * dates and regions in their dialogs, and answering the photo picker with a generated image. It
 * also checks that an uploaded file can be fetched back. Most helpers act on ItemStubLayout rows
 * by id. Helpers that click idle the main looper afterwards, so the dialog's result reaches the
 * screen before the caller reads it. Callers run loaded right after opening the screen, before any
 * other helper, so they only act once the loading dialog has closed.
 */
package com.beldador.info;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.http.HttpConfig;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.wheel.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: fills the personal detail screen's fields as a user does.
 */
final class ProfileScreen {

    private ProfileScreen() {
    }

    /** Waits until the screen's user-info load has ended (its loading dialog went away). */
    static void loaded() {
        // The wait needs a dialog to have been shown and the latest one to be closed; before any
        // dialog appears the condition stays false, so the wait cannot pass too early.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    static void type(FragmentActivity screen, int item, String text) {
        // Sets the row's edit field directly; an empty string clears it.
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
        // Takes the latest dialog to be the date picker opened by the click; the cast fails if the
        // click showed a different dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so month 4 is May.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the region picker once the provinces have arrived, turns the wheels and confirms. */
    static void region(FragmentActivity screen, int viewId, int province, int city) {
        // The click is retried inside the wait, since a click made before the provinces arrive
        // opens no dialog.
        Host.idleUntil(() -> {
            screen.findViewById(viewId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return screen.getSupportFragmentManager().findFragmentByTag("region") != null;
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("region");
        ((WheelView) dialog.getDialog().findViewById(com.beldador.widget.R.id.activity_choose_area_id_province)).setCurrentItem(province);
        ((WheelView) dialog.getDialog().findViewById(com.beldador.widget.R.id.activity_choose_area_id_city)).setCurrentItem(city);
        // The wheels take zero-based indexes into the provinces and into that province's cities;
        // the sure button then writes the choice into the row.
        dialog.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that opens the photo picker and answers the picker with a fresh PNG. */
    static void pickPicture(FragmentActivity screen, int viewId) throws IOException {
        // Writes a real 200×120 PNG into the app's cache directory, so the screen receives a path
        // to a file that exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage read permission is granted before the click, so the click can start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(viewId).performClick();
        // The picker's intent is taken from the activities started for result, and the result is
        // delivered against that same intent so it matches the screen's request.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The result carries the one path in a list under PhotoPicker's selected-photos key.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
    }

    /** The HTTP status of the stand-in's answer for the uploaded file with this key. */
    static int fetchUploaded(String key) throws IOException {
        // The backend's base URL comes from a system property, and the file is requested at that
        // URL plus "files/" and the key.
        String url = System.getProperty(HttpConfig.BACKEND_PROPERTY) + "files/" + key;
        // try-with-resources closes the response; only its status code is returned, 200 in the
        // save test.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
