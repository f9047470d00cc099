/*
 * Watches preview frames from the camera with id 1 for faces and regularly reports whether one was
 * seen recently. Frames from the Camera API callback are copied into mLastBuff and handed, one
 * request at a time, to a HandlerThread that runs findFaces and records the time of the last hit
 * in lastfacestime. A Timer compares that time against the clock, saves the tracking flag through
 * SettingUtils and sends an update broadcast. onSurfaceCreated opens the camera and detector
 * before onSurfaceChanged starts preview, and stop shuts the pieces down in order.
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

public class CameraOptionZhongBaiPad extends CameraOptionBase {
    private static final String TAG = "CameraOptionZhongBaiPad";
    SurfaceTexture mst;
    boolean turn_on_face = true;
    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;
    byte[] mLastBuff;
    boolean mStoped = false;
    int mcameraTextureId;

    private final int cameraId = 1;
    FaceDetector facedect;
    Face[] faces;
    private Timer timer;
    private Boolean isface = false;

    private long lastfacestime;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;

    public CameraOptionZhongBaiPad(Context mContextP) {
        mLastBuff = new byte[previewWidth * previewHeight * 2];
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = mContextP;
        init();
    }

    public CameraOptionZhongBaiPad(SurfaceTexture st, Context mContextP) {
        mLastBuff = new byte[previewWidth * previewHeight * 2];
        mst = st;
        mContext = mContextP;
        init();
    }

    static Context mContext;

    private void init() {


            // Device-specific values; the 800x480 preview drives buffer sizes, detector setup and
            // the requested preview size.
            gratingWidth=1.266538;
            previewWidth=800;
            previewHeight=480;


        // A separate looper keeps findFaces off the camera callback thread and serialises
        // detection with the final release.
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 runs detection on the latest frame; what 1 frees native detector state
                // and is only sent by stop.
                if (msg.what == 0) {
                    byte[] data = mLastBuff.clone();

                    saveData(data);
                } else if (msg.what == 1) {
                    FaceDetector.nativeRelease();
                }
            }
        };

        // Periodically report whether a face was seen within the last 300 ms
        timer = new Timer();
        // Begins 200 ms after construction and repeats every TRACK_FREQUENCY ms on the Timer
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 300 ms is the window: a face found at 2000 reads as present at a tick at 2290
                // (gap 290) and absent at a tick at 2310 (gap 310).
                if ((SystemClock.elapsedRealtime() - lastfacestime) > 300) {
                    isface = false;
                } else {
                    isface = true;
                }
                Log.i(TAG, "isface " + String.valueOf(isface));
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

        // Only a positive count updates lastfacestime; zero or below leaves the old time in place
        // so the flag expires.
        int ret = facedect.findFaces(data, faces);
        Log.i(TAG, "ret + " + ret);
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
            // Releasing here means a later startPreview is a no-op until onSurfaceCreated reopens
            // the camera.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                // NV21 needs width*height*3/2 bytes: 800*480*3/2 = 576000 per buffer.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Buffers are queued while no callback is set, then the buffered callback is
                // installed; the three rotate as onPreviewFrame returns each one.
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
        Camera.Parameters params = mCamera.getParameters();
        params.getSupportedPreviewSizes();
        params.getSupportedPictureSizes();
        // The detector is created only here, and saveData uses it, so this must run with true
        // before preview frames flow.
        if (isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }

    @Override
    public void onSurfaceChanged() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        // After this, frames arrive at onPreviewFrame at the size set just above.
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }

    @Override
    public void stop() {
        // Camera first, so no further frames post work; the release message then queues behind
        // pending detection, and quitSafely processes it before the thread exits.
        mStoped = true;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        }
        timer.cancel();
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (turn_on_face) {
                // Cloned because the array is returned to the camera below and later overwritten.
                mLastBuff = data.clone();
                // Drops any unhandled request, so at most one waits and it sees the newest
                // mLastBuff.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            // Return the buffer to the camera for reuse
            if (mCamera != null) {
                // Guarded because stop nulls mCamera, after which buffers must not be handed back.
                mCamera.addCallbackBuffer(data);
            }
        }
    };
}
