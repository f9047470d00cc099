/*
 * Opens the camera with id 1 at 960x720, checks its preview frames for faces on a background
 * thread, and regularly publishes whether a face was detected recently. The camera fills three
 * reusable buffers. The callback copies the newest frame into mLastBuff and leaves a single
 * message for the FaceDetect handler, which runs findFaces and stamps lastfacestime when it gets a
 * positive result. A Timer turns the age of that stamp into a true or false status, saves it with
 * SettingUtils and sends a broadcast. onSurfaceCreated must come before onSurfaceChanged, and stop
 * releases everything.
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

public class CameraOptionHuaWeiMate8 extends CameraOptionBase {
    private static final String TAG = "CameraOptionHuaWeiMate8";
    static Context mContext;
    int mcameraTextureId;
    SurfaceTexture mst;

    boolean turn_on_face = true;
    boolean mStoped = false;
    FaceDetector facedect;
    Face[] faces;
    private final int cameraId = 1;
    private long lastfacestime;
    private Timer timer;
    private Boolean isface = false;
    /**
     * Overwritten by a clone of each incoming frame, so its starting size, taken from the
     * base-class dimensions before init runs, matters only until the first frame.
     */
    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];
    /**
     * Each buffer holds one 960x720 frame at 12 bits per pixel: 960*720*3/2 = 1,036,800 bytes.
     * Three allow the camera to keep filling while frames are held.
     */
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    Handler mCheckMsgHandler;
    HandlerThread mCheckMsgThread;
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (turn_on_face) {
                // The buffer is returned to the camera below, so the frame must be copied before a
                // later frame overwrites it.
                mLastBuff = data.clone();
                // Replacing rather than adding the request keeps at most one queued, so slow
                // detection skips frames instead of building a backlog.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            if (mCamera != null) {
                // Give the buffer back; if this is skipped the camera soon has no free buffer and
                // frames stop.
                mCamera.addCallbackBuffer(data);
            }
        }
    };

    public CameraOptionHuaWeiMate8(Context mContextP) {
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = mContextP;
        init();
    }

    public CameraOptionHuaWeiMate8(SurfaceTexture st, Context mContextP) {
        mst = st;
        mContext = mContextP;
        init();
    }

    private void init() {
        gratingWidth = 2.6689999103546143;
        previewWidth = 960;
        previewHeight = 720;
        // findFaces runs on this separate looper thread instead of the camera callback thread.
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Reads mLastBuff when the message is handled, so it may analyse a frame newer
                    // than the one that queued the message.
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                } else if (msg.what == 1) {
                    // Handled in order on the detection thread, so earlier queued detections
                    // complete before the native release.
                    FaceDetector.nativeRelease();
                }
            }
        };
        timer = new Timer();
        // Starts 200 ms after construction and repeats every TRACK_FREQUENCY ms on the Timer
        // thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // True only if a face was found within 300 ms. For a hit at 5,000 ms elapsed, a
                // tick at 5,200 gives true and one at 5,350 gives false. Since lastfacestime
                // starts at 0, the status is false until a face is found.
                if ((SystemClock.elapsedRealtime() - lastfacestime) > 300) {
                    isface = false;
                } else {
                    isface = true;
                }
                Log.i(TAG, "isface " + isface);
                SettingUtils.setShowTrackingStatus(mContext, isface);
                // Sent on every tick, even when isface is unchanged.
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);
    }

    private void sendbrocat() {
        Intent updateintent = new Intent("com.android.action.update");
        mContext.sendBroadcast(updateintent);
    }

    @Override
    public void saveData(byte[] data) {
        int ret = facedect.findFaces(data, faces);
        Log.i(TAG, "ret + " + ret);
        // Only a positive result moves the timestamp forward, so frames without a face let the
        // status lapse after 300 ms.
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void startPreview() {
        // Once stopPreview or stop has released and nulled the camera, this does nothing until
        // onSurfaceCreated reopens it.
        if (mCamera != null) {
            mCamera.startPreview();
        }

    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // The camera is released here as well, so resuming requires onSurfaceCreated, not just
            // startPreview.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        // Opening and buffer setup happen only when no camera is held; a second call keeps the
        // current camera and queue.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // A null callback clears queued buffers, leaving exactly the three buffers added
                // next.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                // Output goes to mst, but no frames flow until onSurfaceChanged calls
                // startPreview.
                mCamera.setPreviewTexture(mst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Camera.Parameters params = mCamera.getParameters();
        params.getSupportedPreviewSizes();
        params.getSupportedPictureSizes();
        // Only a call with isCreated true builds the detector that saveData uses.
        if (isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }


    }


    @Override
    public void onSurfaceChanged() {
        // Needs the camera opened by onSurfaceCreated. The preview size is set to 960x720 before
        // starting, matching the buffer size and the detector setup.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        // Passing null requests one autofocus pass and ignores its outcome.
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
        // Ends the periodic status updates and broadcasts.
        timer.cancel();
        // Queued before quitSafely, which still delivers messages already due, so the detector is
        // released on its own thread before that thread stops.
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }

}
