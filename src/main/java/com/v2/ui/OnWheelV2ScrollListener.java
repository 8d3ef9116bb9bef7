package com.v2.ui;

/**
 * Receives start and finish notifications for scrolling on a V2WheelView.
 */
public interface OnWheelV2ScrollListener {
    // Call when scrolling is started
    void onScrollingStarted(V2WheelView wheel);

    // Call when scrolling is finished
    void onScrollingFinished(V2WheelView wheel);

}
