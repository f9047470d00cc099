/*
 * Rates a video in native code: judgeVideo3D grabs a MINI_KIND thumbnail through ThumbnailUtils
 * and passes that bitmap to nativeJudge3D, returning its integer result unchanged.
 */
package com.ixnerel.NativeUtility;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class Judge3D {

    static
    {
        System.loadLibrary("Judge3D");
    }

    public static int judgeVideo3D(String filePath) {
        Bitmap bm = getVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        return nativeJudge3D(bm);
    }

    private static Bitmap getVideoThumbnail(String videoPath,int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath,kind);
    }
    public static native int  nativeJudge3D(Bitmap mbitmap);



}
