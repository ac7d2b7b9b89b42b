/*
 * Provides a title bar with a back button, a title, a right-hand text button and a right-hand icon
 * button, configured from XML and changeable at runtime. The constructor looks up the children,
 * reads the attributes into fields, copies those fields onto the views and then wires the click
 * handlers. Each tap is forwarded to the matching listener if one is set, and with no listener the
 * back button finishes the hosting Activity. The setters update both the field and its view so
 * they stay in step.
 */
package com.beldador.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标题栏布局
 */
public class TitleBarLayout extends FrameLayout {

    /**
     * These are the values of back_visible: 0 shows the back button, and any other value hides it.
     */
    private static final int BACK_VISIBLE = 0;
    private static final int BACK_HIDDEN = 1;

    private TextView titleView;
    private ImageView backButton;
    private TextView rightTextView;
    private ImageView rightIconView;
    private int rightTextColor;
    private String rightText;
    private CharSequence title;
    private int backVisible = BACK_VISIBLE;
    /**
     * A value of 0 means no icon, and updateViews hides the icon view in that case.
     */
    private int rightIconRes;
    private float rightTextSize;

    private BackClickListener backListener;
    private RightTextClickListener rightTextListener;
    private RightIconClickListener rightIconListener;

    public TitleBarLayout(@NonNull Context context) {
        this(context,null);
    }

    public TitleBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        readAttributes(context,attrs);
        updateViews();
        setListeners();
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.title_bar,this);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right_btn);
        rightIconView = findViewById(R.id.iv_right_btn);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TitleBarLayout);
        rightTextColor = ta.getColor(R.styleable.TitleBarLayout_tvRightColor, getResources().getColor(R.color.title));
        rightText = ta.getString(R.styleable.TitleBarLayout_tvRightBtn);
        rightIconRes = ta.getResourceId(R.styleable.TitleBarLayout_ivRightBtn,0);
        title = ta.getString(R.styleable.TitleBarLayout_title);
        backVisible = ta.getInt(R.styleable.TitleBarLayout_back_visible,BACK_VISIBLE);
        // Defaults to 15 and is passed to TextView.setTextSize(float), which reads it as scaled
        // pixels.
        rightTextSize = ta.getFloat(R.styleable.TitleBarLayout_tvRightSize,15);
        ta.recycle();
    }

    private void updateViews(){
        titleView.setText(title);
        backButton.setVisibility(backVisible == BACK_VISIBLE ? VISIBLE : GONE);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.setTextSize(rightTextSize);
        // The right text shows only when non-empty and the right icon only when its resource id is
        // non-zero.
        rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        rightIconView.setImageResource(rightIconRes);
        rightIconView.setVisibility(rightIconRes != 0 ? VISIBLE : GONE);
    }

    public void setTvRightBtnVisible(boolean visible){
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setListeners(){
        // The handlers read the listener fields at click time, so listeners set after construction
        // still take effect.
        backButton.setOnClickListener(view -> onBackClick(view));
        rightTextView.setOnClickListener(view -> onRightTextClick(view));
        rightIconView.setOnClickListener(view -> onRightIconClick(view));
    }

    private void onBackClick(View view){
        if(backListener != null){
            backListener.onBackClick();
            return;
        }
        ((Activity)getContext()).finish();
    }

    private void onRightTextClick(View view){
        // With no listener set, taps on the right text do nothing; the right icon below behaves
        // the same way.
        if(rightTextListener != null){
            rightTextListener.onRightTextClick();
        }
    }

    private void onRightIconClick(View view){
        if(rightIconListener != null){
            rightIconListener.onIvRightBtnClick();
        }
    }

    public void setIvRightClickListener(RightIconClickListener listener){
        this.rightIconListener = listener;
    }

    public void setTvRightClickListener(RightTextClickListener listener){
        this.rightTextListener = listener;
    }

    public void setBackBtnClickListener(BackClickListener listener){
        this.backListener = listener;
    }

    /**
     * Resolves a color resource id and keeps the resolved color in rightTextColor.
     */
    public void setRightBtnColor(@ColorRes int colorId){
        this.rightTextColor = getResources().getColor(colorId);
        this.rightTextView.setTextColor(rightTextColor);
    }

    public void setRightIcon(@DrawableRes int resId){
        // Also forces the icon visible, which reverses setRightIconVisible(false).
        this.rightIconRes = resId;
        this.rightIconView.setImageResource(rightIconRes);
        this.rightIconView.setVisibility(VISIBLE);
    }

    public void setRightIconVisible(boolean isVisible){
        this.rightIconView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Changes only the text, not the visibility, so a bar built without tvRightBtn keeps the text
     * hidden until setTvRightBtnVisible(true).
     */
    public void setRightBtnText(String text){
        this.rightText = text;
        this.rightTextView.setText(rightText);
    }

    /**
     * Pass 0 to show the button, and any other value hides it; the named constants are private, so
     * callers pass the raw number.
     */
    public void setBackBtnVisible(int visible){
        this.backVisible = visible;
        this.backButton.setVisibility(backVisible == BACK_VISIBLE ? VISIBLE : GONE);
    }

    /**
     * Uses getText, so any styling in the string resource is kept.
     */
    public void setTitle(@StringRes int resId){
        setTitle(getContext().getText(resId));
    }

    public void setTitle(CharSequence text){
        this.title = text;
        titleView.setText(title);
    }

    /**
     * An empty annotation with source retention, so it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleBarMarker{}

    /**
     * 左上角回退键的回调
     */
    public interface BackClickListener{
        void onBackClick();
    }

    /**
     * 右上角的回调
     */
    public interface RightTextClickListener{
        /**
         * Called when the right text view is tapped.
         */
        void onRightTextClick();
    }

    /**
     * 右上角的回调
     */
    public interface RightIconClickListener{
        /**
         * Called when the right icon is tapped, separately from the right text.
         */
        void onIvRightBtnClick();
    }
}
