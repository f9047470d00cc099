/*
 * Singleton wrapper around the native Decrypt library that runs an activation sequence and exposes
 * native decoding and render-program entry points. getDecrypt stores the context and a fixed
 * folder path in static fields on every call, and creates the single instance only once.
 * activation feeds the nativeLoadFromRemote result through local loading and then screen-size
 * activation, and records success in shared preferences. The static Decrypt helper decodes a QR
 * string natively using the class's length and key constants, while onEGLCreate and onEGLDestroy
 * simply forward to native code.
 */
package com.ixnerel.NativeUtility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixnerel.util.SharedPrefsUtil;

import java.io.File;

public class Decrypt {
    /**
     * Lazily created single instance, guarded by getDecrypt's class-level lock.
     */
    private static Decrypt decrypt;
    public static final int qrLen = 20;
    public static final int keyLen = 2;
    /**
     * Seed bytes from the last activation call; setSeed overwrites it in place, so it must already
     * exist and be at least as long as the incoming array.
     */
    protected byte[] mseed;

    protected String mdefaultDeviceId =" 1234567812345678123456781234567812345678123456781234567812345678"; //硬件ID
    /**
     * Folder path passed to both native load calls; only getDecrypt sets it, so it is null until
     * that method has run.
     */
    protected static String mdefaultFoldername;
    public static String  TAG = "Decrypt";
    /**
     * Context used by activation to write shared preferences; replaced on every getDecrypt call.
     */
    static Context mContext;
    public static String  serverKey = "hx";
    private Decrypt(){

    }


    /**
     * Synchronized on the class so concurrent first calls still create one instance; the context
     * and folder are overwritten each time, so the latest caller's context is the one used.
     */
    public static synchronized  Decrypt getDecrypt(Context context){

        mContext = context;
        mdefaultFoldername = "/sdcard/Android";
        Log.i(TAG, "mdefaultFoldername "+mdefaultFoldername);
        if (decrypt == null){
            decrypt = new Decrypt();
        }
        return decrypt;
    }

    /**
     * Returns the external storage root as a string only when its state is mounted, otherwise
     * null, so callers must handle null.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            Log.e("qq","外部存储可用..."+sdDir.toString());

        }
        return sdDir == null ? null : sdDir.toString();
    }


    /**
     * Returns the seed only when local loading returns a non-negative code and screen activation
     * also does; any negative result leaves the preference untouched and returns null. size is
     * passed through as the licence type, and the device ID and folder come from the fields.
     * Example: local load 0 and activation 0 store jiemi_seed true and return the seed, while a
     * local load of -1 skips activation entirely.
     */
    public byte[] activation(String cryed,int size, int screenwidth, int screenhigh) {
        byte[] bytes = null;
        mseed = nativeLoadFromRemote(cryed,size,mdefaultDeviceId, mdefaultFoldername );//远程授权
        for (int i = 0; i < mseed.length; i++) {
            Log.i(TAG, "activation mseed "+i+","+mseed[i]);
        }
        int  re = nativeLoadFromLocal(mseed,mdefaultDeviceId, mdefaultFoldername );
        Log.i(TAG, "nativeLoadFromLocal re "+re);
        if (re >= 0){
            re = nativeActivateOp(screenwidth, screenhigh);
            Log.e(TAG, "nativeActivateOp "+re );
            if(re<0){
                Log.e(TAG, "activation error" );
            }else{
                // Written only after both native steps succeed, so the preference marks a
                // completed activation.
                SharedPrefsUtil.putValue(mContext,"jiemi_seed",true);
                bytes = mseed;
            }
        }
        return bytes;
    }
    public void setSeed(byte[] mseed2){
        for(int i = 0; i< mseed2.length;i++){
            mseed[i] = mseed2[i];
        }
    }

    public int loadFromLocal(byte[] mseed1){
        return 0;
    }
    /**
     * Creates the native EGL resources.
     *
     * @return always 0
     */
    public int onEGLCreate() {
        Log.i(TAG, "onEGLCreate");
        nativeOnEGLCreate();
        return 0;
    }
    /**
     * Releases the native EGL resources.
     */
    public void onEGLDestroy() {
         nativeOnEGLDestroy();
    }


    /**
     * Static, so it needs no instance or getDecrypt call; qrLen is passed as the QR length, 18 as
     * the key length and serverKey as the key.
     */
    public static String Decrypt(String qrcode) {
        return nativeDecrypt(qrcode, qrLen,18,serverKey);

    }


    public static native byte[] nativeLoadFromRemote(String licenseCode, int licenseType, String deviceId, String path);

    public static native int nativeLoadFromLocal(byte[] liceData, String deviceId, String path);

    public static native int nativeActivateOp(int width, int height);

    public static native void nativeOnEGLCreate();

    public static native void nativeOnEGLDestroy();

    public static native String nativeDecrypt(String qrcode,int qrLength,int keyLength,String key);

    public static native int nativeGetProgram(int width);

    public static native int NativeRender2DPorgram();

    public static native int NativeRender2DHalfPorgram();

    public static native int NativeRender3DPorgram();

    public static native int NativeRender3DsxPorgram();

    public static native int NativeRenderVideoPorgram();

    public static native int NativeRenderVideo2DPorgram();

    public static native int NativeRenderPicPorgram();

    public static native int NativeRenderCameraPorgram();

    public static native int NativeRender2DTo3DPorgram();

    public static native int NativeRender2DTo3DPorgramPic();

    static
    {
        // Runs once at class initialization, before any static or instance method can reach a
        // native declaration.
        System.loadLibrary("Decrypt");
    }
}
