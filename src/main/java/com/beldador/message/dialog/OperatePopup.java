/*
 * Small popup menu with a copy button and a forward button, shown next to a message view. The copy
 * button appears only for type 1. showAbove measures the popup and places it below the anchor when
 * it fits on screen, otherwise above it. A click on either button dismisses the popup, then calls
 * the listener. setListener must therefore be called before any click.
 */
package com.beldador.message.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.message.R;
import com.beldador.util.ScreenUtils;

public class OperatePopup implements View.OnClickListener{
    private View contentView;
    private PopupWindow popupWindow;
    private TextView copyButton;
    private TextView transmitButton;
    private OperateListener listener;
    private int type;

    public OperatePopup(Context context, int type){
        // type must be set before initView runs, because initView reads it to decide whether copy
        // is visible.
        this.type = type;
        initView(context);
        bindClicks();
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ScreenUtils.dpToPx(120f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
    }

    private void initView(Context context){
        // The view is inflated with no parent, so the layout's own root size is not applied. The
        // popup sets its width to 120dp in the constructor.
        contentView = LayoutInflater.from(context).inflate(R.layout.operate_dialog, null);
        copyButton = contentView.findViewById(R.id.operate_copy_btn);
        transmitButton = contentView.findViewById(R.id.operate_transmit_btn);
        copyButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    private void bindClicks(){
        copyButton.setOnClickListener(this);
        transmitButton.setOnClickListener(this);
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }

    public void showAbove(View parent, View anchor){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int height = anchor.getMeasuredHeight();

        boolean above = true;

        int offsetY = y+height;
        // Measuring with unspecified specs gives the popup's natural height before it is shown.
        contentView.measure(0,0);
        int ph = contentView.getMeasuredHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        // below the anchor only when the popup fits under it on screen
        boolean showBelow = screenHeight - offsetY > ph;
        // Either placement overlaps the anchor by 20dp.
        int offset = height - ScreenUtils.dpToPx(20f);
        // Example: y=1000, height=200, ph=300, screenHeight=1920. Then 1920−1200=720 > 300, so the
        // popup goes below at y=1200−20dp. With ph=800 it goes above at y=1000−800+20dp.
        above = !showBelow;
        offsetY = y + offset;
        if (above){
            offsetY = y - ph + ScreenUtils.dpToPx(20f);
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, offsetY);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == copyButton){
            dismiss();
            listener.onCopy();
        }else if (v == transmitButton){
            dismiss();
            listener.onTransmit();
        }
    }

    public interface OperateListener{
        void onCopy();
        void onTransmit();
    }
}
