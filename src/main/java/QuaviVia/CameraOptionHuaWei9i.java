/*
 * Opens camera 1 for a 960×720 preview, runs face detection on the newest frame and regularly
 * reports whether a face was seen recently. mPreviewCallback copies each frame and posts message 0
 * to a background HandlerThread. That thread runs saveData, which stamps lastfacestime when
 * findFaces returns a positive count. A Timer separately turns that timestamp into isface, stores
 * it through SettingUtils and sends a broadcast. onSurfaceCreated must run before
 * onSurfaceChanged, and stop shuts down the camera, timer, detector and thread in that order.
 */
package QuaviVia;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ixnerel.FaceDetector.Face;
import com.ixnerel.FaceDetector.FaceDetector;
import com.ixnerel.util.SettingUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CameraOptionHuaWei9i extends CameraOptionBase {

    private static final String TAG = "CameraOptionHuaWei9i";
    SurfaceTexture mst;
    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;
    boolean turn_on_face = true;
    boolean mStoped = false;
    private final int cameraId = 1;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    int mcameraTextureId;
    /**
     * Field initializers run before the constructor body, so this is sized from whatever
     * previewWidth and previewHeight hold before init sets them; each frame replaces it with a
     * clone anyway.
     */
    byte []mLastBuff = new byte[previewWidth * previewHeight * 2];
    FaceDetector facedect;
    Face[] faces;
    /**
     * Static, so all instances share one Context, and the most recently constructed instance's
     * context is the one every timer and broadcast uses.
     */
    static Context mContext;
    private Timer timer;
    private Boolean isface = false;
    /**
     * Starts at zero, so until a face is found the 300 ms check in the timer reports no face.
     */
    private long lastfacestime;
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {@Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame is cloned because data goes back to the camera below and a later frame
        // overwrites it. Removing any pending message 0 first means the detector thread only
        // handles the newest frame when it falls behind.
        if (turn_on_face) {
            mLastBuff = data.clone();
            mCheckMsgHandler.removeMessages(0);
            mCheckMsgHandler.sendEmptyMessage(0);
        }
        // With setPreviewCallbackWithBuffer, buffers must be handed back to the camera's queue;
        // otherwise the three queued buffers run out and later frames are dropped.
        if (mCamera != null)
            mCamera.addCallbackBuffer(data);
    }};
    public CameraOptionHuaWei9i(SurfaceTexture surfaceTexture, Context context) {
        mst = surfaceTexture;
        mContext = context;
        init();
    }

    public CameraOptionHuaWei9i(Context context) {
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = context;
        init();
    }
    private void init(){
        gratingWidth = 3.0773;
        previewWidth = 960;
        previewHeight = 720;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        // Runs on the FaceDetect thread, so detection never blocks the preview callback. Message 0
        // analyses the latest copied frame; message 1, sent only by stop, frees the native
        // detector.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // process incoming messages here
                if (msg.what == 0) {
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    facedect.nativeRelease();
                }
            }
        };
        timer = new Timer();
        // First runs 200 ms after scheduling, then every TRACK_FREQUENCY ms. For example, a
        // detection at 5000 ms and a tick at 5250 ms gives 250, so isface is true; a tick at 5400
        // ms gives 400, so it is false.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    isface = false;
                } else {
                    isface = true;
                }

                Log.v(TAG, "isface:" + String.valueOf(isface));
                SettingUtils.setShowTrackingStatus(mContext, isface);
                sendbrocat();

            }
        }, 200, TRACK_FREQUENCY);
    }

    @Override
    public void saveData(byte[] data) {
        // Only a positive count moves the timestamp forward, so isface drops to false 300 ms after
        // the last hit. facedect must already exist, meaning onSurfaceCreated(true) ran before
        // frames arrive.
        int ret = facedect.findFaces(data, faces);
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void startPreview() {
        if (mCamera != null)
            mCamera.startPreview();
    }

    @Override
    public void stopPreview() {
        // The null check makes repeated calls harmless. After the release, startPreview does
        // nothing until onSurfaceCreated opens the camera again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        // Opens the camera only if none is open. Each buffer holds one frame at 1.5 bytes per
        // pixel: 960 × 720 × 3 / 2 = 1,036,800 bytes. With three buffers the camera can fill
        // frames while another is being copied.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.setPreviewTexture(mst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Built only when isCreated is true. It is given the preview size so it reads frames in
        // the same layout the camera delivers.
        if (isCreated){
            facedect =new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }

    }
    /**
     * Needs the camera opened by onSurfaceCreated. The size is set before startPreview, which is
     * when frame callbacks begin, and autofocus then starts with no completion callback.
     */
    public  void onSurfaceChanged(){
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }
    private void sendbrocat() {
        // Sent on every timer tick, whether or not the status changed.
        Intent updateintent = new Intent(
                "com.android.action.update");

        mContext.sendBroadcast(updateintent);
    }

    public void stop(){
        mStoped = true;
        // Releasing the camera first stops new frames. The release message is queued after any
        // pending frame message. quitSafely lets messages already due, including that release, run
        // before the looper exits.
        if(mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        timer.cancel();
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();

    }
}
