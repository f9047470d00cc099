package com.ixnerel.video.constants;

import com.ixnerel.util.Constants;

/**
 * Addresses of the SID camera's commands and stream and of the movie service, built from
 * Constants.BASE_URL.
 */
public class HttpConstants {

    /** The camera's MJPEG stream. */
    public static final String SID_CAMERA_PIC = Constants.BASE_URL + "/sid/stream";
    /** Mode switch: the mode (0 camera, 1 video) is appended. */
    public static final String SID_CAMERA_MODE_SWITCH = Constants.BASE_URL + "/sid/mode?type=";
    /** Takes a photo. */
    public static final String SID_CAMERA_MODE_PCI_TAKE = Constants.BASE_URL + "/sid/photo";
    /** Recording: 1 (start) or 0 (stop) is appended. */
    public static final String SID_CAMERA_MODE_VIDEO_START = Constants.BASE_URL + "/sid/record?state=";

    public static final String ZMMOVIE_TOKEN = Constants.BASE_URL + "/movie/token";
    public static final String ZMMOVIE_MOVIE_LIST = Constants.BASE_URL + "/movie/list";
}
