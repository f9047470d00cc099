/*
 * Static helpers for the player and picture screens. They read and write whole files, check
 * whether marker files exist, and convert between dp and pixels using the system display density.
 * They also classify a bitmap or video through the native Judge3D calls and pass the result
 * straight into the matching GL view. No state is shared between calls apart from the matrix file
 * path.
 */
package com.ixnerel.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixnerel.GlSurfaceView.MoviePlayGLSurfaceView;
import com.ixnerel.GlSurfaceView.PictureGLSurfaceView;
import com.ixnerel.NativeUtility.Judge3D;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    /** 点阵文件路径 */
    static String MATRIX_PATH = "/sdcard/Android/matrix";

    private boolean isDataOk = false;
    /**
     * Recomputes the flag on every call from FileUtil.ischeckOK on the profile file, so the stored
     * isDataOk only mirrors the most recent check.
     */
    private Boolean checkDataOk() {
        if(FileUtil.ischeckOK("sdcard/HolographyProfile.txt"))
            isDataOk = true;
        else
            isDataOk = false;
        return isDataOk;
    }

    /**
     * Deletes the matrix file only if it is present; the log line runs whether or not the delete
     * succeeds.
     */
    public static void removeFile() {
        File f = new File(Utils.MATRIX_PATH);
        if (f.exists()) {
            f.delete();
            Log.i("Utils" , "removeFile: ");
        }
    }

    /**
     * Writes the whole array to filePath/fileName, replacing any existing file; errors are
     * printed, not thrown, so the caller cannot tell a failed write.
     */
    public static void getFile(byte[] bfile, String filePath, String fileName,Context mContext) {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath, fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fos; fos is closed
            // on its own in case the buffered wrapper was never created.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    public static  boolean isPlay3D(Context mContext) {
        boolean ispaly3d = false;
        Log.i("utils", "isPlay3D path: " + mContext.getFilesDir().getAbsolutePath());
        // Both files must exist: msd.txt in the app's private files directory and the holography
        // profile on shared storage.
        if (fileIsExists(mContext.getFilesDir().getAbsolutePath() + File.separator +"msd.txt")
                && fileIsExists("sdcard/HolographyProfile.txt")) {
            ispaly3d = true;
        }
        return ispaly3d;
    }

    public static String getPath(Context mContext) {
        return  mContext.getFilesDir().getAbsolutePath();
    }

    /**
     *dp与像素转换
     *
     */

    public static int px2dip(int pxValue) {
        // Divides by the density and adds 0.5 so positive values round to nearest, e.g. 101 px at
        // density 2.0 gives 50.5 + 0.5 = 51.0, so 51 dp.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Rounds the same way, e.g. 10.3 dp at density 1.5 gives 15.45 + 0.5 = 15.95, truncated to
        // 15 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reports false both for a missing file and for any exception while building or checking the
     * path, such as a null path throwing from new File.
     */
    public static boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Maps the native result 0, 1 or 2 onto the view's video type; any other result leaves the
     * type at 0 but is still returned raw, e.g. 5 sets type 0 and returns 5.
     */
    public static int naviveCheckVideo(String filePath , MoviePlayGLSurfaceView mgl) {
        int videoType = 0;
        int ret = Judge3D.judgeVideo3D(filePath);
        Log.i("Judge3D", "ret " + ret);
        switch (ret) {
            case 0:
                videoType = 0;
                break;
            case 1:
                videoType = 1;
                break;
            case 2:
                videoType = 2;
                break;
        }
        mgl.setVideoType(videoType);
        return ret;
    }

    /**
     * Same mapping as for video, but the native check runs on the bitmap and the result goes to
     * the picture view through setMode.
     */
    public static int naviveCheckPicture(Bitmap bmap , PictureGLSurfaceView pgf) {
        int pictureType = 0;
        int ret = Judge3D.nativeJudge3D(bmap);
        Log.i("Judge3D", "CheckPicture " + ret);
        switch (ret) {
            case 0:
                pictureType = 0;
                break;
            case 1:
                pictureType = 1;
                break;
            case 2:
                pictureType = 2;
                break;
        }
        pgf.setMode(pictureType);
        return ret;
    }

    public static int naviveCheckSdPicture(Bitmap bmap , PictureGLSurfaceView pgf) {
        int pictureType = 0;
        // The result is fixed at 2, so no native check runs and the view is set to mode 2 every
        // time.
        int ret = 2;
        Log.i("Judge3D", "CheckPicture " + ret);
        switch (ret) {
            case 0:
                pictureType = 0;
                break;
            case 1:
                pictureType = 1;
                break;
            case 2:
                pictureType = 2;
                break;
        }
        pgf.setMode(pictureType);
        return ret;
    }

    /**
     * Reads the file in 1000-byte chunks into a growing buffer; returns null if the file is
     * missing or a read fails.
     */
    public static byte[] getBytes(String filePath){
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            Log.i("Utils", "e " + e.toString() );
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("Utils", "e " + e.toString() );
            e.printStackTrace();
        }
        return buffer;
    }
}
