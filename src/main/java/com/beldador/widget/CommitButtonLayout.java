/*
 * Wraps an inflated layout as one reusable commit button with a text label, an optional trailing
 * indicator icon and a colored background container. The constructors chain to the three-argument
 * one. It looks up the child views, reads the XML attributes into fields, and then copies those
 * fields onto the views. That order matters because both later steps use the child views. After
 * construction, the public setters change the same child views directly.
 */
package com.beldador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 提交按钮的封装
 */
public class CommitButtonLayout extends FrameLayout {

    private TextView commitText;
    private ImageView indicatorView;
    private RelativeLayout container;
    private boolean showIndicator;
    private  String text;

    public CommitButtonLayout(@NonNull Context context) {
        this(context,null);
    }

    public CommitButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommitButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context,attrs);
        applyState();
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.commit_btn,this);
        indicatorView = findViewById(R.id.iv_next);
        commitText = findViewById(R.id.tv_commit);
        container = findViewById(R.id.btn_container);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CommitButtonLayout);
        showIndicator = ta.getBoolean(R.styleable.CommitButtonLayout_show_indicator,false);
        text = ta.getString(R.styleable.CommitButtonLayout_show_text);
        // Falls back to the commit_btn_color resource when the XML gives no back color, and paints
        // the inner container rather than this frame.
        int backcolor = ta.getColor(R.styleable.CommitButtonLayout_commit_back_color,getResources().getColor(R.color.commit_btn_color));
        container.setBackgroundColor(backcolor);
        ta.recycle();
    }

    private void applyState(){
        // The indicator is hidden unless show_indicator is set to true.
        indicatorView.setVisibility(showIndicator ? VISIBLE : GONE);
        commitText.setText(text);
    }

    public void setCommitText(String text){
        commitText.setText(text);
    }

    /**
     * Takes a color resource id, not a color value, and colors the inner container; it overloads
     * rather than replaces the framework setBackground(Drawable).
     */
    public void setBackground(@ColorRes int colorRes){
        container.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setIndicatorVisible(boolean isShow){
        indicatorView.setVisibility(isShow ? VISIBLE : GONE);
    }


}
