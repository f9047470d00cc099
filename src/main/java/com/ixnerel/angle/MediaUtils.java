/*
 * Declares a nested listener for surface creation and surface size changes, passing the new width
 * and height.
 */
package com.ixnerel.angle;

public interface MediaUtils {

    interface FFPlayerListener {
        public void onSurfaceCreated();
        public void onSurfaceChanged(int width, int height);
    }
}
