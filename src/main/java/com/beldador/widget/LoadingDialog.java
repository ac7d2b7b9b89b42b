/*
 * Wraps a framework Dialog styled as a progress overlay with a transparent window background. It
 * forwards show, dismiss and cancel to that dialog, and setShowing chooses between show and
 * dismiss from a flag.
 */
package com.beldador.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载时候的对话框
 */
public class LoadingDialog {

    public Dialog dialog;

    public LoadingDialog(Context context){
        dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog);
        // With the outside-touch setting below, neither the back key nor a tap outside closes it,
        // so code must call dismiss or cancel.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    public void setShowing(boolean flag){
        if(flag){
            show();
        }else{
            dismiss();
        }
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void cancel(){
        if(dialog != null){
            dialog.cancel();
        }
    }
}
