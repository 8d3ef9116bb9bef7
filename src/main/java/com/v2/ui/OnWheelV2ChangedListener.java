package com.v2.ui;

/**
 * Receives the old and new value each time a V2WheelView's value changes.
 */
public interface OnWheelV2ChangedListener {
    // Call when WheelView has changed
    void onChanged(V2WheelView wheel, int oldValue, int newValue);
}
