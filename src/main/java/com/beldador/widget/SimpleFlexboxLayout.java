/*
 * Arranges children in fixed-width columns filled top to bottom, where each child's height is a
 * multiple of an equal vertical share. onMeasure walks the children in order and gives each an
 * exact size. It stores each child's position in its own LayoutParams, then moves a cursor down
 * the current column or to the top of the next one. onLayout then places each child at its stored
 * position, so it relies on onMeasure having run first. The per-child flexGrow and nextWrapBefore
 * attributes come from the same styleable as the layout's own attributes.
 */
package com.beldador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类似 Flexbox 的实现
 */
public class SimpleFlexboxLayout extends ViewGroup {

    /**
     * Pixel gap between columns and between stacked children; it is also subtracted when sizing
     * column widths and height shares.
     */
    private int dividerWidth;
    // Both default to 1, as the attributes do, for a layout created in code.
    private int spanCount = 1;
    //纵向等分的份数
    private int flexRatio = 1;

    public SimpleFlexboxLayout(Context context) {
        super(context);
    }

    public SimpleFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public SimpleFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.SimpleFlexboxLayout);
        dividerWidth = ta.getDimensionPixelOffset(R.styleable.SimpleFlexboxLayout_dividerWidth,0);
        spanCount = ta.getInteger(R.styleable.SimpleFlexboxLayout_spanCount,1);
        flexRatio = ta.getInteger(R.styleable.SimpleFlexboxLayout_flexRatio,1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int offsetX = 0;
        int offsetY = 0;
        for(int i = 0;i < childCount;i ++){
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams)child.getLayoutParams();
            //每列的宽度
            int width = (totalWidth - (spanCount - 1) * dividerWidth) / spanCount;
            // Unit height for one share. Example: totalHeight 620, flexRatio 3 and dividerWidth 10
            // give (620 - 20) / 3 = 200.
            int unitHeight = (totalHeight - (flexRatio - 1) * dividerWidth) / flexRatio;
            // A child gets flexGrow unit heights, truncated to int; for example, a unit of 200
            // with flexGrow 1.5 gives 300.
            int height = (int)(unitHeight * params.flexGrow);
            //2倍时加上间隔
            if(params.flexGrow == 2){
                // Adding the gap lets a double-height child line up with two stacked single
                // children: 200 + 10 + 200 = 410.
                height += dividerWidth;
            }
            params.width = width;
            params.height = height;
            measureChild(child, MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
            // Offsets are stored before the cursor moves, so each child starts where the previous
            // one ended plus a divider.
            params.offsetX = offsetX;
            params.offsetY = offsetY;
            child.setLayoutParams(params);
            //换行时，y复位，x增加一个单位
            if(params.nextWrapBefore){
                // The flag is read after this child is placed, so the following child starts at
                // the top of the next column, one column width plus a divider to the right.
                offsetX += width + dividerWidth;
                offsetY = 0;
            }else{
                offsetY += height + dividerWidth;
            }
        }
        // The default measurement sets only this layout's own size from the incoming specs; the
        // children were already measured above.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0;i < childCount;i ++){
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams)child.getLayoutParams();
            // Uses only the stored offsets and sizes, so the incoming bounds are ignored and each
            // child is placed relative to this layout's top left corner.
            child.layout(params.offsetX,params.offsetY,params.offsetX + params.width,params.offsetY + params.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are converted by generateLayoutParams, as onMeasure and onLayout cast them.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(),attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams{

        private int offsetX;
        private int offsetY;
        private float flexGrow;

        private boolean nextWrapBefore;

        /**
         * A child that sets neither attribute takes one share of height and stays in the current
         * column.
         */
        public LayoutParams(Context context, AttributeSet attrs){
            super(context,attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleFlexboxLayout);
            flexGrow = ta.getFloat(R.styleable.SimpleFlexboxLayout_flexGrow,1);
            nextWrapBefore = ta.getBoolean(R.styleable.SimpleFlexboxLayout_nextWrapBefore,false);
            ta.recycle();
        }
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
