/*
 * Makes a RelativeLayout whose height follows its given width by a ratio read from XML. Width is
 * measured as given, and the height is forced to an exact value derived from it.
 */
package com.beldador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 长宽按一定比例的相对布局
 */
public class RatioRelativeLayout extends RelativeLayout {

    private int widthParts;
    private int heightParts;
    private int spacing;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RatioRelativeLayout);
        widthParts = ta.getInteger(R.styleable.RatioRelativeLayout_widthPartCount,0);
        heightParts = ta.getInteger(R.styleable.RatioRelativeLayout_heightPartCount,0);
        spacing = ta.getDimensionPixelOffset(R.styleable.RatioRelativeLayout_spaceWidth,0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // widthParts is the divisor below, so it must be positive; a heightParts of 0 yields zero
        // height.
        if(widthParts <= 0){
            throw new RuntimeException("widthPartCount must be greater than zero");
        }
        // The width minus spacing is split into widthParts shares, and the height takes
        // heightParts of them; for example, width 1000, spacing 40, 4 parts wide and 3 high give
        // 240 per share and a height of 720.
        float partSize = 1.0f * (w - spacing) / widthParts;
        int height = (int)(partSize * heightParts);
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

}
