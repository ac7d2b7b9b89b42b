/*
 * A one-button dialog that calls the listener's onConfirm and then dismisses itself. The
 * AlertDialog is built on the first show call and reused on later calls.
 */
package com.beldador.info.plat.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldador.info.R;

public class WechatDialog {

    private Context context;

    private WechatDialogListener listener;

    private AlertDialog dialog;

    public WechatDialog(Context context, WechatDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wechat, null);
        // The dialog is built once and reused on later calls
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            TextView button = contentView.findViewById(R.id.dialog_wechat_btn);
            // The click handler is bound once, to the button in the view inflated on the first
            // call.
            button.setOnClickListener(view -> onConfirmClick(view));

            builder.setView(contentView);
            dialog = builder.create();
        }
        dialog.show();
    }

    private void onConfirmClick(View view) {
        // The listener is optional; the dialog dismisses whether or not one is set.
        if (listener != null) {
            listener.onConfirm();
        }
        dialog.dismiss();
    }

    public interface WechatDialogListener {
        void onConfirm();
    }
}
