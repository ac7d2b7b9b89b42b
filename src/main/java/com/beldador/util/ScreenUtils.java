/*
 * Converts between dp, sp and pixels, reads screen and status-bar sizes, and styles the status bar
 * of an activity's window. Overloads without a Context go through getResources(null), which falls
 * back to the system Resources, so they use the system display metrics rather than the app's.
 * setTransparentStatusBar and setStatusBarColor reach applyStatusBarColor, and setFullScreen does
 * so through setTransparentStatusBar or sets a window flag instead, depending on the API level.
 */
package com.beldador.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {

    public static Resources getResources(Context context) {

        // A null context selects the system resources, which is what lets the Context-free
        // conversion overloads work without a context.
        if (context == null) {
            return Resources.getSystem();
        }
        return context.getResources();
    }


    //dp转像素
    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    //dp转像素
    public static int dpToPx(Context context, float dp) {
        // The scale factor is densityDpi / 160, and adding 0.5 before the int cast rounds halves
        // up for positive values. At 480 dpi the factor is 3, so 10 dp gives 30.5 → 30, and 10.5
        // dp gives 32.0 → 32.
        return (int) (dp * ((float) getResources(context).getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5F);
    }

    //像素转dp
    public static float pxToDp(float px) {
        return pxToDp(null, px);
    }

    //像素转dp
    public static float pxToDp(Context context, float px) {
        // The inverse of dpToPx, without rounding: at 480 dpi, 45 px gives 45 * 160 / 480 = 15.0
        // dp.
        return (px * DisplayMetrics.DENSITY_DEFAULT) / getResources(context).getDisplayMetrics().densityDpi;
    }

    //获取状态栏的高度
    public static int getStatusBarHeight(Activity activity) {
        // Looks the height up by name in the platform's dimen resources. When no such resource
        // exists, the id is 0 and getDimensionPixelOffset throws.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelOffset(resourceId);
    }


    //sp转px
    public static int spToPx(float sp) {
        return spToPx(null, sp);
    }

    //sp转px
    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp value gives more pixels
        // when larger text is chosen; for example, a scaledDensity of 3.3 turns 14 sp into 46.2 +
        // 0.5 → 46.
        return (int) (sp * getResources(context).getDisplayMetrics().scaledDensity + 0.5F);
    }

    //px转sp
    public static float pxToSp(float px) {
        return pxToSp(null, px);
    }

    //px转sp
    public static float pxToSp(Context context, float px) {
        return px / getResources(context).getDisplayMetrics().scaledDensity;
    }


    /*
   *
   *
   @des 获取屏幕的宽度
   *
   */

    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Pixels of the default display as getMetrics reports them, which may leave out system
        // decoration areas such as the navigation bar.
        return dm.widthPixels;
    }

    /*
    *
    *
    @des 获取屏幕的高度
    *
    */
    public static int getScreenHeight(Context context) {

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /*设置透明的状态栏*/
    public static void setTransparentStatusBar(Activity activity) {
        // Unlike setStatusBarColor there is no N check here, so the Lollipop split inside
        // applyStatusBarColor decides the result.
        applyStatusBarColor(activity, Color.TRANSPARENT);
    }


    /*支持设置statusBarColor*/
    public static void setStatusBarColor(Activity activity, @ColorInt int statusBarColor) {

        // Below API 24 this does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applyStatusBarColor(activity, statusBarColor);
        }
    }

    private static void applyStatusBarColor(Activity activity, @ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            //清除设置的透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏下，并使用浅色状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)设置后才能修改statusBar的颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } else {
            // Before Lollipop no color can be set; the bar is made translucent instead, and
            // statusBarColor is ignored.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



    public static void setFullScreen(Activity activity){
        // From API 24 the status bar stays visible but transparent over the content; below that,
        // FLAG_FULLSCREEN hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            setTransparentStatusBar(activity);
        }else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
