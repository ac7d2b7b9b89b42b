/*
 * Finds rows of the bind-platforms list by the text they show and answers the dialogs those rows
 * open. Every helper builds on row, which searches only the list's attached children. The action
 * helpers wait until their target row or tagged dialog fragment exists and click it. They then
 * idle the main looper, so the click's effects have landed before the caller checks anything.
 * Dialogs are looked up by their fragment tags, BIND_ACCOUNT and hint_dialog.
 */
package com.beldador.info;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.Host;

import java.time.Duration;

/**
 * Test helper: finds rows of the bind-platforms list by their text and answers its dialogs.
 */
final class PlatformList {

    private PlatformList() {
    }

    /** The list row showing the text in the given view (laid out first), or null. */
    static View row(FragmentActivity screen, int textId, String text) {
        // Idling 50 ms first lets pending layout and posted work run, so rows from a load that
        // just finished are already among the children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = screen.findViewById(R.id.plat_list);
        // Only attached children are searched, so a row scrolled out of view counts as missing;
        // the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            // The null check skips children that lack the text view.
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits for the platform's row, then taps its operate button. */
    static void operate(FragmentActivity screen, String platform) {
        Host.idleUntil(() -> row(screen, R.id.item_social_info_plat_name, platform) != null);
        // The row is looked up again after the wait, because the wait's lambda does not keep the
        // view it found.
        row(screen, R.id.item_social_info_plat_name, platform).findViewById(R.id.item_social_info_operate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String operateText(FragmentActivity screen, String platform) {
        // Expects the row to be present: with no matching row, row returns null and the next line
        // throws.
        View row = row(screen, R.id.item_social_info_plat_name, platform);
        return ((TextView) row.findViewById(R.id.item_social_info_operate_btn)).getText().toString();
    }

    /** Fills the open BindAccountDialog (null leaves a field as it is) and confirms. */
    static void fillBindDialog(FragmentActivity screen, String platName, String nickName, String link) {
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BIND_ACCOUNT") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BIND_ACCOUNT");
        View view = dialog.getView();
        // Each field is set only when its argument is not null; for example fillBindDialog(screen,
        // null, name, link) keeps the dialog's platform name.
        if (platName != null) ((EditText) view.findViewById(R.id.input_plat_name)).setText(platName);
        if (nickName != null) ((EditText) view.findViewById(R.id.input_nickname)).setText(nickName);
        if (link != null) ((EditText) view.findViewById(R.id.input_link)).setText(link);
        view.findViewById(R.id.dialog_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the open BindAccountDialog's unbind button. */
    static void fillBindDialogUnbind(FragmentActivity screen) {
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BIND_ACCOUNT") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BIND_ACCOUNT");
        // In this dialog the cancel button, not the sure button, starts the unbind.
        dialog.getView().findViewById(R.id.dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the open HintDialog. */
    static void confirm(FragmentActivity screen) {
        Host.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("hint_dialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hint_dialog");
        // This sure button comes from the widget module's R class, unlike the bind dialog's
        // button.
        dialog.getView().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
