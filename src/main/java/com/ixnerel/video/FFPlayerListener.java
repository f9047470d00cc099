/*
 * Callbacks announcing surface creation and each later width and height change.
 */
package com.ixnerel.video;

public interface FFPlayerListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);
}
