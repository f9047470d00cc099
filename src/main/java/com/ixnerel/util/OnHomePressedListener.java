package com.ixnerel.util;

/**
 * Told by HomeWatcher when the Home key is pressed or long pressed (the recent apps key).
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
