/*
 * Builds a generic row from an inflated layout: a title, an optional subtitle, tip text with an
 * icon, a value text, an editable input, a round header image, an indicator icon and two divider
 * lines. Construction looks up the children first, then routes the XML attributes through the same
 * public setters that callers use later, so XML and code configure the views the same way. Callers
 * reach the tip, value and input views directly through the getters to attach listeners or read
 * what was entered.
 */
package com.beldador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 通用的Item控件
 * 默认状态下，应该显示标题和提示
 */
public class ItemStubLayout extends FrameLayout {

    private TextView titleView,subTitleView;
    private ImageView tipIconView;
    private ImageView indicatorView;
    private TextView tipView,valueView;
    private EditText inputView;
    private View subLine;
    private View bottomLine;
    private CircleImageView headerView;

    public ItemStubLayout(@NonNull Context context) {
        this(context,null);
    }

    public ItemStubLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemStubLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run after initViews, because the setters called from readAttributes use the child
        // views it looks up.
        initViews(context);
        readAttributes(context,attrs);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_stub,this);
        titleView = findViewById(R.id.item_stub_title);
        subTitleView = findViewById(R.id.item_stub_sub_title);
        subLine = findViewById(R.id.stub_layout_sub_line);
        bottomLine = findViewById(R.id.stub_layout_bottom_line);
        tipView = findViewById(R.id.item_stub_tip);
        tipIconView = findViewById(R.id.item_stub_tip_icon);
        valueView = findViewById(R.id.item_value);
        inputView = findViewById(R.id.item_input);
        headerView = findViewById(R.id.iv_header);
        indicatorView = findViewById(R.id.item_stub_iv);
    }

    /**
     * 读取属性值
     */
    private void readAttributes(@NonNull Context context,@Nullable AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ItemStubLayout);
        setTitle(ta.getString(R.styleable.ItemStubLayout_stub_title));
        setSubTitle(ta.getString(R.styleable.ItemStubLayout_stub_subTitle));
        // Both divider lines stay hidden unless their attributes are set to true.
        setBottomLineVisible(ta.getBoolean(R.styleable.ItemStubLayout_showLine,false));
        setSubLineVisible(ta.getBoolean(R.styleable.ItemStubLayout_showSubLine,false));
        setTip(ta.getString(R.styleable.ItemStubLayout_stub_tip));
        setValueHint(ta.getString(R.styleable.ItemStubLayout_show_value_hint));
        // The indicator shows by default and hides only when hide_iv_indicator is true; the input
        // and header below use the opposite default and stay hidden unless enabled.
        boolean hideIv = ta.getBoolean(R.styleable.ItemStubLayout_hide_iv_indicator,false);
        indicatorView.setVisibility(hideIv ? GONE : VISIBLE);
        String inputHint = ta.getString(R.styleable.ItemStubLayout_input_hint);
        inputView.setHint(inputHint);
        boolean showInput = ta.getBoolean(R.styleable.ItemStubLayout_show_input,false);
        inputView.setVisibility(showInput ? VISIBLE : GONE);
        boolean showHeader = ta.getBoolean(R.styleable.ItemStubLayout_show_header,false);
        headerView.setVisibility(showHeader ? VISIBLE : GONE);
        ta.recycle();
    }

    public void setTitle(@StringRes int resId){
        setTitle(getResources().getString(resId));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String subTitle){
        // Visibility follows StringUtils.isEmpty, so text it treats as empty collapses the
        // subtitle instead of leaving a blank line.
        subTitleView.setVisibility(StringUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        subTitleView.setText(subTitle);
    }

    public void setSubTitle(@StringRes int resId){
        setSubTitle(getResources().getString(resId));
    }

    /**
     * 设置 tipIcon
     */
    public void setTipIcon(@DrawableRes int drawableId){
        // Setting an icon also makes it visible, which undoes an earlier hideTipIcon or
        // setTipIconVisible(false).
        tipIconView.setVisibility(VISIBLE);
        tipIconView.setImageResource(drawableId);
    }

    public void setTipIconVisible(boolean visible){
        tipIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getTvTip() {
        return tipView;
    }

    public TextView getTvValue() {
        return valueView;
    }

    public EditText getEditValue() {
        return inputView;
    }

    /**
     * 设置提示
     */
    public void setTip(String tip){
        tipView.setText(tip);
    }

    /**
     * 隐藏 提示图片
     */
    public void hideTipIcon(){
        tipIconView.setVisibility(GONE);
    }

    public void setValueHint(CharSequence hint) {
        // The hint shows only while the value text is empty, so it acts as the placeholder for
        // setValue.
        valueView.setHint(hint);
    }

    /**
     * 设置值
     */
    public void setValue(CharSequence value){
        valueView.setText(value);
    }

    /**
     * 设置底部划线
     */
    public void setBottomLineVisible(boolean show){
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSubLineVisible(boolean show){
        subLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置头像
     */
    public void setHeader(String headerUrl){
        // Loads the image at the URL into the round header view, center-cropped and without
        // animation; it does not change the header's visibility, which comes only from
        // show_header.
        ImageLoader.with(getContext()).load(headerUrl).centerCrop().dontAnimate().into(headerView);
    }

    public void setInputValue(String value){
        inputView.setText(value);
    }

    public void setInputValue(String value,boolean flag){
        // Also moves focus to the input after its text is replaced.
        inputView.setText(value);
        inputView.requestFocus();
    }
}
