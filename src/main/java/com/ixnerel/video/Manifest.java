/*
 * Holds the JPUSH_MESSAGE permission name as a string constant.
 */
package com.ixnerel.video;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixnerel.video.permission.JPUSH_MESSAGE";
    }
}
