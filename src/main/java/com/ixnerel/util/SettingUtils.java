package com.ixnerel.util;

import android.content.Context;

/**
 * The face tracking status: the camera options store it on each frame, the screens read it when
 * the update broadcast arrives. Kept in SharedPrefsUtil's store.
 */
public class SettingUtils {

    private static final String KEY_SHOW_TRACKING_STATUS = "show_tracking_status";

    public static void setShowTrackingStatus(Context context, boolean isTracking) {
        SharedPrefsUtil.putValue(context, KEY_SHOW_TRACKING_STATUS, isTracking);
    }

    /** False until a camera option has stored a status. */
    public static boolean isShowTrackingStatus(Context context) {
        return SharedPrefsUtil.getValue(context, KEY_SHOW_TRACKING_STATUS, false);
    }
}
