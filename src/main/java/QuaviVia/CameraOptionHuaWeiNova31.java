/*
 * Opens camera 1 with android.hardware.Camera, streams 960x720 preview frames into three reusable
 * buffers, and runs face detection on each newest frame on a dedicated HandlerThread. init(),
 * called from both constructors, sets the preview size and starts that thread and a Timer. The
 * preview callback stores a copy of each frame and posts message 0. The worker then runs saveData,
 * which records when a face was last seen. The Timer compares that time with now, stores the
 * result through SettingUtils and broadcasts an update. Callers are expected to call
 * onSurfaceCreated before onSurfaceChanged, and stop() last.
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

public class CameraOptionHuaWeiNova31 extends CameraOptionBase {

    public CameraOptionHuaWeiNova31(Context context) {
        super();
        this.mst = new SurfaceTexture(mcameraTextureId);
        this.mContext =context;
        init();
    }
    /**
     * Both constructors finish in init(), so the worker thread and timer are running as soon as
     * the object exists.
     */
    public CameraOptionHuaWeiNova31(SurfaceTexture surfaceTexture, Context context) {
        super();
        this.mst = surfaceTexture;
        mContext = context;
        init();
    }

    private static final String TAG = "CameraOptionHuaWei9i";
    private final int cameraId = 1;
    /**
     * The size comes from the preview fields before init() assigns them; the array is replaced by
     * a clone on each frame.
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
     * Static: one Context is shared by every instance, and each constructor overwrites it.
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
        // Called on the FaceDetect thread; a result above zero means a face and moves
        // lastfacestime forward.
        int ret = this.facedect.findFaces(data, this.faces);

        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    private void sendbrocat() {
        // Broadcast on every timer tick, even when isface did not change.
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
            mCamera.release();
            // Nulling the camera makes startPreview and onSurfaceChanged need a fresh
            // onSurfaceCreated.
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        if (mCamera == null) {

            try {
                mCamera = Camera.open(cameraId);
                // Each buffer holds one NV21 frame: 960 * 720 * 3 / 2 = 1,036,800 bytes.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Detaches any earlier callback before the three buffers are queued and the new
                // callback attached.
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
        // Runs on every call with isCreated true, so a new detector is built even when the camera
        // was already open.
        if (isCreated) {

            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);

        }
    }

    @Override
    public void onSurfaceChanged() {
        // mCamera must already be open; setting the preview size before startPreview keeps frames
        // the size of the queued buffers.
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
        // The camera is released first so no new frames post work; then message 1 frees the
        // detector on its own thread, and quitSafely lets it run.
        timer.cancel();
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }

    private void init() {
        gratingWidth = 2.914;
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
                    // Detects on the frame mLastBuff points to now, which may be newer than the
                    // one that sent the message.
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
                // Example: a face seen at 5,000 ms and a tick at 5,200 ms gives 200, so isface is
                // true; at 5,400 ms it is 400, so false.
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
                // The copy is needed because the array is returned to the camera just below and
                // reused for a later frame.
                mLastBuff = data.clone();
                // Removing the pending message means only the newest frame waits for detection.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            if (mCamera != null) {
                // The buffer must go back to the queue, or preview callbacks stop once all three
                // buffers are out.
                mCamera.addCallbackBuffer(data);
            }// needs to setup buffer everytime before onPreviewFrame
        }
    };

}
