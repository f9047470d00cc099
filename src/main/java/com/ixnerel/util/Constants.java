package com.ixnerel.util;

/**
 * Preference keys, server addresses and the screen size shared by the SDK's screens.
 */
public class Constants {

    /** The preference key of the phone model. */
    public static final String MODEL = "model";

    /**
     * Every server address is built from this base. It is the system property "ixnerel.server",
     * by default the stand-in server of stubs/ on this machine.
     */
    public static final String BASE_URL = System.getProperty("ixnerel.server", "http://127.0.0.1:18080");

    public static final String GET_ANGLE_DW = BASE_URL + "/angle/dw";
    public static final String Scan_url = BASE_URL + "/activation/scan";
    public static final String XIN_Scan_url = BASE_URL + "/activation/phone";

    public static int screenWidth;
    public static int screenHeight;
}
