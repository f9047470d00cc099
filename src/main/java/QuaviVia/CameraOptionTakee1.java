/*
 * Runs camera 1 at an 800x600 preview and scans frames for faces on a separate FaceDetect thread.
 * The preview callback copies each frame and leaves only one detection request queued, so a slow
 * detector skips stale frames. A found face updates lastfacestime, and a Timer task checks its age
 * every TRACK_FREQUENCY ms, saves the tracking status and broadcasts an update. onSurfaceCreated
 * opens the camera, onSurfaceChanged sizes and starts it, and stop tears everything down.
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

import com.ixnerel.FaceDetector.Face;
import com.ixnerel.FaceDetector.FaceDetector;
import com.ixnerel.util.SettingUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CameraOptionTakee1 extends CameraOptionBase {
    int mcameraTextureId;
    SurfaceTexture mst;

    private byte[] data1, data2, data3;
    private static final String TAG = "CameraOptionTakee1";
    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;
    FaceDetector facedect;
    /**
     * Static: each new instance overwrites the single context that the timer task and broadcasts
     * rely on.
     */
    static Context mContext;
    Face[] faces;
    boolean turn_on_face = true;
    boolean mStoped = false;
    private Timer timer;
    private long lastfacestime;
    private final int cameraId = 1;
    private Boolean isface = false;

    public CameraOptionTakee1(Context mContext) {

        mst = new SurfaceTexture(mcameraTextureId);
        CameraOptionTakee1.mContext = mContext;
        init();
    }

    public CameraOptionTakee1(SurfaceTexture mst, Context mContext) {
        this.mst = mst;
        CameraOptionTakee1.mContext = mContext;
        init();
    }

    /**
     * Because field initializers precede the constructor body, this length uses previewWidth and
     * previewHeight from before init(); each frame then swaps in its own clone.
     */
    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];

    private void init() {

        gratingWidth = 3.0f;
        previewWidth = 800;
        previewHeight = 600;

        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        // Handles two messages on the FaceDetect thread: 0 detects faces in a copy of the newest
        // frame, 1 frees the detector, keeping facedect on one thread.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 0) {
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                } else if (msg.what == 1) {
                    facedect.nativeRelease();
                }

            }
        };

        // A face counts as tracked if one was found within the last 300 ms
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: a face found at 20,000 ms stays tracked on a tick at 20,300 (difference
                // 300) and is lost at 20,301.
                if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    isface = false;
                } else {
                    isface = true;
                }
                SettingUtils.setShowTrackingStatus(mContext, isface);
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);
    }

    private void sendbrocat() {
        Intent updateintent = new Intent("com.android.action.update");
        mContext.sendBroadcast(updateintent);
    }

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            if (turn_on_face) {
                // Copied because the camera reuses this buffer once it is queued again below.
                mLastBuff = data.clone();
                // Replacing any pending message bounds the queue to one detection, which reads
                // mLastBuff when it runs and so gets the latest frame.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }

            if (mCamera != null) {
                // Requeues the buffer; skipping this drains the three buffers and the callback
                // stops firing.
                mCamera.addCallbackBuffer(data);
            }
        }
    };

    @Override
    public void saveData(byte[] data) {
        int ret = facedect.findFaces(data, faces);
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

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
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {

        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                // Each holds one NV21 frame, 12 bits per pixel: 800 * 600 * 3 / 2 = 720,000 bytes.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Passing null first discards previously queued buffers, leaving only these three.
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

        Camera.Parameters parameters = mCamera.getParameters();
        if (isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }

    @Override
    public void onSurfaceChanged() {
        // Assumes onSurfaceCreated opened the camera; the preview size has to be applied before
        // startPreview.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);

        mCamera.setParameters(parameters);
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
        // quitSafely lets already queued messages finish, so the release follows any detection
        // still waiting.
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }
}
