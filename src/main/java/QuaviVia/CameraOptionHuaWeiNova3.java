/*
 * Runs camera 1 through the android.hardware.Camera API and passes its preview frames to a
 * FaceDetector on a background HandlerThread, then publishes a face-tracked flag on a timer. The
 * constructors call init(), which fixes the 960x720 preview and starts the worker thread and
 * timer. The host then calls onSurfaceCreated to open the camera and build the detector, and
 * onSurfaceChanged to start preview. Each frame is copied into mLastBuff and handed to saveData on
 * the worker; a hit stamps lastfacestime, which the timer turns into isface. stop() releases the
 * camera, then the timer, then the detector.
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

public class CameraOptionHuaWeiNova3 extends CameraOptionBase {

    public CameraOptionHuaWeiNova3(Context context) {
        super();
        this.mst = new SurfaceTexture(mcameraTextureId);
        mContext = context;
        init();
    }

    public CameraOptionHuaWeiNova3(SurfaceTexture surfaceTexture, Context context) {
        super();
        this.mst = surfaceTexture;
        mContext = context;
        init();
    }

    private static final String TAG = "CameraOptionHuaWei9i";
    private final int cameraId = 1;
    /**
     * Sized from previewWidth/previewHeight as they stand when field initializers run, before
     * init() sets 960x720; every preview frame replaces it with a fresh clone anyway.
     */
    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];
    SurfaceTexture mst;
    int mcameraTextureId;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    Handler mCheckMsgHandler;
    HandlerThread mCheckMsgThread;
    /**
     * Static, so all instances share one Context and the latest constructor call wins; the timer
     * and sendbrocat read it.
     */
    static Context mContext;
    FaceDetector facedect;
    Face[] faces;
    boolean mStoped;
    private Boolean isface;
    /**
     * Starts at 0, so isface stays false until the first frame with a face.
     */
    private long lastfacestime;
    private Timer timer;

    @Override
    public void saveData(byte[] data) {
        // Runs on the FaceDetect thread; only a positive result refreshes the stamp, so frames
        // without faces let it age.
        int ret = this.facedect.findFaces(data, this.faces);

        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    private void sendbrocat() {
        Intent updateintent = new Intent("com.android.action.update");
        mContext.sendBroadcast(updateintent);
    }

    boolean turn_on_face = true;

    @Override
    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // Also releases the camera, so startPreview does nothing until onSurfaceCreated opens
            // it again.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        if (mCamera == null) {

            try {
                mCamera = Camera.open(cameraId);
                // One NV21 frame is 1.5 bytes per pixel: 960 * 720 * 3 / 2 = 1,036,800 bytes;
                // three buffers let the camera fill one while another is being handed back.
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
        if (isCreated) {

            // Every call with isCreated true builds a new detector, even if the camera was already
            // open.
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);

        }
    }

    @Override
    public void onSurfaceChanged() {
        // Requires the camera opened by onSurfaceCreated; the size is applied before startPreview
        // so frames match the queued buffers.
        Camera.Parameters param = mCamera.getParameters();
        param.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(param);
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }

    @Override
    public void stop() {
        mStoped = true;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        timer.cancel();
        // Message 1 runs nativeRelease on the FaceDetect thread after any detection already queued
        // there; quitSafely lets it run before the looper ends. It needs facedect from
        // onSurfaceCreated(true).
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }

    private void init() {
        gratingWidth = 1.2482713;
        previewWidth = 960;
        previewHeight = 720;
        mStoped = false;
        isface = false;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();

        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Reads whatever frame mLastBuff holds now, which may be newer than the one
                    // that posted this message.
                    byte[] msgdata = mLastBuff.clone();
                    saveData(msgdata);
                } else if (msg.what == 1) {
                    facedect.nativeRelease();
                }
            }

        };

        // a face counts as tracked if one was found within the last 300 ms
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: face last found at 1,000 ms; a tick at 1,250 ms gives 250, so true; a
                // tick at 1,350 ms gives 350, so false.
                if ((SystemClock.elapsedRealtime() - lastfacestime) > 300) {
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

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            if (turn_on_face)// 检测人脸标识
            {
                // Copied because the same array goes back to the camera below and a later frame
                // overwrites it.
                mLastBuff = data.clone();
                // Dropping any pending request keeps at most one detection queued, so slow
                // detection skips stale frames instead of piling them up.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            if (mCamera != null) {
                // Without returning the buffer the queue of three empties and frames stop
                // arriving.
                mCamera.addCallbackBuffer(data);
            }// needs to setup buffer everytime before onPreviewFrame
        }
    };

}
