/*
 * Turns the base dialog into a bottom sheet: a bottom style replaces the base style at creation,
 * and once the window exists it is pinned to the bottom edge, animated and made cancelable.
 */
package com.beldador.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;

import com.beldador.widget.R;

public class BaseBottomDialog extends BaseDialog{
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置Dialog起始位置
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.bottom_dialog_anim);
        // Runs after super, which applied BaseDialog's non-cancelable flag to the dialog, so this
        // overrides it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
    }
}
