/*
 * Defines how a WheelView gets its row count, each row's view and the filler view for empty slots,
 * and how it subscribes to data changes through DataSetObserver.
 */
package com.beldador.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link WheelView}.
 */
public interface WheelViewAdapter {

    /**
     * Number of rows.
     */
    int getItemsCount();

    /**
     * The view for the row at index; convertView is an earlier row view that may be reused.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * The view drawn in the slots above the first and below the last row; null draws nothing.
     */
    View getView(View convertView, ViewGroup parent);

    /**
     * Takes the standard Android DataSetObserver, so the adapter can report changes through its
     * onChanged or onInvalidated.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
