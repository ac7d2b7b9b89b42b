/*
 * oldValue and newValue are item indexes, and the call comes after the wheel's current item
 * already holds newValue.
 */
package com.beldador.widget.wheel;

/**
 * Told whenever the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
