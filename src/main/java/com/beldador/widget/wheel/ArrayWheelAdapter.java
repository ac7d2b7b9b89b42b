/*
 * Wheel adapter over either an array or a list, depending on the constructor used; the other field
 * stays null, and both getItemsCount and getItem check the array first. Rows are single-line
 * centred TextViews, and a TextView passed back by the wheel is reused instead of creating a new
 * one.
 */
package com.beldador.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each element of an array or list, as text, in a TextView row.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    private final Context context;
    private final List<T> list;
    private final T[] array;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.array = items;
        this.list = null;
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.list = items;
        this.array = null;
    }

    @Override
    public int getItemsCount() {
        if (array != null) {
            return array.length;
        }
        // A null list, or a null array from the first constructor, falls through to a count of 0.
        return list != null ? list.size() : 0;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // WheelView draws nothing for a null row.
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        T item = array != null ? array[index] : list.get(index);
        // A null element shows as an empty row rather than the text "null".
        textView.setText(item == null ? "" : item.toString());
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        // 8dp of padding converted to pixels for the screen density; with the 18sp text this
        // padding decides the row height that WheelView measures from the first row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        return textView;
    }
}
