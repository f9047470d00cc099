/*
 * Streams 960x720 preview frames from camera 1 through the android.hardware.Camera buffer-callback
 * API and runs face detection on them off the camera callback. The detection runs on a FaceDetect
 * HandlerThread. init(), run by both constructors, starts that thread and a Timer before any
 * camera is open. onSurfaceCreated opens the camera, queues three frame buffers and builds the
 * detector, and onSurfaceChanged applies the size and starts preview. Frames flow from the preview
 * callback into mLastBuff, then to saveData on the worker, which timestamps detections. The Timer
 * derives isface from that timestamp and publishes it. stop() shuts down camera, timer and
 * detector in order.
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

public class CameraOptionHuaWeiNova3iG extends CameraOptionBase {

    public CameraOptionHuaWeiNova3iG(Context context) {
        super();
        this.mst = new SurfaceTexture(mcameraTextureId);
        this.mContext = context;
        init();
    }

    /**
     * Preview goes to the caller's texture; like the other constructor this starts the worker
     * thread and timer through init().
     */
    public CameraOptionHuaWeiNova3iG(SurfaceTexture surfaceTexture, Context context) {
        super();
        this.mst = surfaceTexture;
        mContext = context;
        init();
    }

    private static final String TAG = "CameraOptionHuaWeiNova3iG";
    private final int cameraId = 1;
    /**
     * Allocated from the preview fields before init() sets them to 960x720; each frame then swaps
     * in a clone.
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
     * A static field, so the last constructed instance's Context is the one every instance uses.
     */
    static Context mContext;
    FaceDetector facedect;
    Face[] faces;
    boolean mStoped;
    private Boolean isface;
    private long lastfacestime;
    private Timer timer;

    @Override
    public void saveData(byte[] data) {
        // Runs on the FaceDetect thread; a return above zero refreshes lastfacestime, anything
        // else leaves it.
        int ret = this.facedect.findFaces(data, this.faces);

        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    private void sendbrocat() {
        // Fired on every timer tick regardless of whether isface changed.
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
            // After release, startPreview is a no-op until onSurfaceCreated opens the camera
            // again.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        if (mCamera == null) {

            try {
                mCamera = Camera.open(cameraId);
                // NV21 frames take 1.5 bytes per pixel, so each buffer is 960 * 720 * 3 / 2 =
                // 1,036,800 bytes.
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
                // Only IOException is caught here; if Camera.open throws, the exception reaches
                // the caller and mCamera stays null.
                e.printStackTrace();
            }

        }
        if (isCreated) {

            // Every call with isCreated true creates a fresh detector, even if the camera was
            // already open.
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);

        }
    }

    @Override
    public void onSurfaceChanged() {
        // Requires the camera opened by onSurfaceCreated; the size must be in place before
        // startPreview so frames fit the buffers.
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
        // The order matters: the camera is already released so no frames post work; message 1
        // queues nativeRelease behind any pending detection on the same thread; quitSafely lets it
        // run.
        timer.cancel();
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
                    // Takes whatever frame mLastBuff refers to at this moment, possibly newer than
                    // the one that posted the message.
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
                // Example: last face at 2,000 ms; a tick at 2,300 ms gives exactly 300, which is
                // not above 300, so isface is true.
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
                // Cloned because the camera refills this same array once it is returned below.
                mLastBuff = data.clone();
                // Clearing the pending request keeps one detection queued at most, so slow
                // detection skips frames instead of backlogging.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            if (mCamera != null) {
                // Returning each buffer keeps the queue of three supplied; otherwise frames stop
                // after three callbacks.
                mCamera.addCallbackBuffer(data);
            }// needs to setup buffer everytime before onPreviewFrame
        }
    };

}
