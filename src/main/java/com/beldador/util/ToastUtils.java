/*
 * Shows short, centered toasts through one Toast object that is created on first use from the
 * Application passed to init. Until init runs, every show call returns without doing anything, and
 * empty messages are dropped as well. Reusing the Toast means a new message replaces the text of
 * the visible one instead of queueing behind it.
 */
package com.beldador.util;

import android.app.Application;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Application application;
    private static Toast toast;

    public static void init(Application application) {
        ToastUtils.application = application;
    }

    public static void showToast(String string) {
        // Concatenation turns a null argument into the four characters "null", which are then
        // shown.
        showToastWithDuration("" + string, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String message, int duration) {
        if (application == null) {
            return;
        }
        if (StringUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            // The duration given here is replaced by setDuration below on every call.
            toast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        View layout = toast.getView();
        // Finds the platform's own message TextView inside the toast's default view, so the text
        // lines are centered as well as the toast itself.
        int id = Resources.getSystem().getIdentifier("message", "id", "android");
        TextView tv = layout.findViewById(id);
        tv.setGravity(Gravity.CENTER);
        toast.show();
    }
}
