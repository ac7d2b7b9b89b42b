/*
 * Shows, hides and watches the soft keyboard. addKeyboardListener infers keyboard changes from
 * layout changes of a view. When the bottom edge jumps by more than a third of the screen height,
 * this is taken as the keyboard opening or closing, and the matching KeyboardListener callback
 * runs.
 */
package com.beldador.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void addKeyboardListener(final View view, KeyboardListener listener) {

        // A third of the screen height in pixels, for example 640 on a 1920-pixel-high screen;
        // smaller layout shifts are ignored.
        final int minKeyboardHeight = ScreenUtils.getScreenHeight(view.getContext()) / 3;

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms, as in a first layout, are skipped. With the 640 threshold, bottom
                // moving from 1800 to 1000 (a shrink of 800) calls onKeyboardShow, and moving back
                // from 1000 to 1800 calls onKeyboardHide. A 300-pixel change calls neither.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > minKeyboardHeight)) {
                    listener.onKeyboardShow();
                }else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > minKeyboardHeight)){
                    listener.onKeyboardHide();
                }
            }
        });
    }

    /**
     * KeyboardListener
     */
    public interface KeyboardListener{
        void onKeyboardShow();
        void onKeyboardHide();
    }


    public static void showKeyboard(EditText editText,Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        /*其中InputMethodManager.SHOW_FORCED表示强制显示*/
        // Toggles only when showSoftInput failed; after a success it would hide the keyboard again.
        if (!manager.showSoftInput(editText,InputMethodManager.SHOW_FORCED)) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        editText.requestFocus();
    }

    /*隐藏软键盘*/
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the window token ties the request to the
        // window that holds editText.
        manager.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }
}
