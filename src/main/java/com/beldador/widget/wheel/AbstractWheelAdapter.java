/*
 * Base class for wheel adapters that manages their DataSetObservers. Subclasses call
 * notifyDataChanged or notifyDataInvalidated, and every registered observer is told in
 * registration order. getView is a default that returns null.
 */
package com.beldador.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    /**
     * Created on first registration. Unregistering and notifying both do nothing while it is still
     * null.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getView(View convertView, ViewGroup parent) {
        return null;
    }

    // Observer list methods
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Registering the same observer twice adds it twice, so it is notified twice. Each
        // unregister call removes one occurrence.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Notifies observers about data changing
     */
    protected void notifyDataChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    /**
     * Notifies observers about invalidating data
     */
    protected void notifyDataInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }
}
