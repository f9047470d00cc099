package com.ixnerel.NativeUtility;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class Judge3D {

    static
    {
        System.loadLibrary("Judge3D");
    }

    /**
     * Classifies a video from a single thumbnail frame. The result code comes straight from
     * nativeJudge3D.
     */
    public static int judgeVideo3D(String filePath) {
        Bitmap bm = getVideoThumbnail(filePath,1);
        return nativeJudge3D(bm);
    }

    private static Bitmap getVideoThumbnail(String videoPath,int kind) {
        Bitmap bitmap = null;
         // Kind 1 is MediaStore's MINI_KIND thumbnail size.
         bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,kind);
        return bitmap;
    }
    public static native int  nativeJudge3D(Bitmap mbitmap);



}
