/*
 * Opens camera 1 at 960x720 and tracks whether a face is in view. Each preview frame is logged,
 * copied and posted to a "FaceDetect" worker thread, which runs the detector and stamps the time
 * when it finds faces. A repeating timer turns that stamp into a true or false status no older
 * than 300 ms, stores it through SettingUtils and broadcasts an update. onSurfaceCreated must come
 * before onSurfaceChanged. stop releases the camera, timer and worker.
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

public class CameraOptionHuaWei8X extends CameraOptionBase {

    private static final String TAG = "CameraOptionHuaWeiP10p";
    int   mcameraTextureId;
    private final int cameraId ;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    /**
     * Static, so every instance uses the context from the last constructor call for status storage
     * and broadcasts.
     */
    static Context mContext;
    FaceDetector facedect;
    Face[] faces;
    private Timer timer;
    /**
     * Starts at 0, far more than 300 ms before any realtime reading, so status is false until a
     * face is found.
     */
    private long lastfacestime;
    private Boolean isface = false;
    SurfaceTexture mst;
    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;

    public CameraOptionHuaWei8X(Context mContextP){
        cameraId = 1;
        // Without a supplied texture, builds one from mcameraTextureId for the camera to render
        // into.
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = mContextP;
        init();
    }

    public CameraOptionHuaWei8X(SurfaceTexture st,Context mContextP) {
        cameraId = 1;
        mst = st;
        mContext = mContextP;
        init();
    }

    private void init() {
        gratingWidth = 2.8243520259857178;
        previewWidth = 960;
        previewHeight = 720;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        // On the worker thread: what 0 detects faces in the latest frame, what 1 releases the
        // native detector.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Cloned so the callback can replace mLastBuff while this copy is scanned.
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    FaceDetector.nativeRelease();
                }
            }
        };
        timer = new Timer();
        // First run at 200 ms, then every TRACK_FREQUENCY ms. A stamp at 5000 and a tick at 5200
        // give 200, so true; a tick at 5400 gives 400, so false.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    isface =false;
                }else {
                    isface =true;
                }
                Log.i(TAG,"isface "+isface);
                SettingUtils.setShowTrackingStatus(mContext, isface);
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);
    }
    private void sendbrocat(){
        Intent updateintent = new Intent("com.android.action.update");
        mContext.sendBroadcast(updateintent);
    }
    /**
     * When false, frames are only handed back to the camera.
     */
    boolean turn_on_face = true;
    boolean mStoped = false; // 是否已经停止

    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        //预览回调接口
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each frame should be 1,036,800 bytes, the NV21 size for 960x720.
            Log.i(TAG,"data size:"+data.length);
            if(turn_on_face){
                // The copy is needed because data is requeued below and will be overwritten.
                mLastBuff = data.clone();
                // Replacing a pending request with a new one leaves a single queued detection,
                // always for the newest frame.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
			// Requeuing keeps the three buffers in circulation; otherwise frames stop arriving.
			if(mCamera != null) mCamera.addCallbackBuffer(data);
        }
    };

    @Override
    public void saveData(byte[] data) {
        int ret = facedect.findFaces(data, faces);
        // Only a positive face count updates the stamp the timer checks.
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }
    // 开始预览
    @Override
    public void startPreview() {
        if (mCamera != null){
            mCamera.startPreview();
        }
    }
    // 停止预览同时关闭摄像头
    @Override
    public void stopPreview() {
        // This also closes the camera; startPreview does nothing until onSurfaceCreated reopens
        // it.
        if(mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        // 打开摄像头
        if(mCamera == null) {
            try {
                // Camera id 1 is opened regardless of this count.
                Log.i(TAG,"Camera number:"+Camera.getNumberOfCameras());
                mCamera = Camera.open(cameraId);

                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Removes any old callback before the three buffers are queued and the real
                // callback is installed.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.setPreviewTexture(mst);

            } catch (IOException e) {
                // An IOException from setPreviewTexture is printed and the camera stays open.
                e.printStackTrace();
            }
        }
        mCamera.getParameters();
        // facedect is what saveData uses, so true is required before frames start; it is sized to
        // the preview and given the base class's distance limits.
        if(isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }

    @Override
    public void onSurfaceChanged() {
        // 设置参数并开始预览
        Camera.Parameters parameters = mCamera.getParameters();
        // mCamera must already be open; starting the preview begins callbacks, then one autofocus
        // is requested without a callback.
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }
    /**
     * @Description: 停止预览并释放摄像头资源
     */
    @Override
    public void stop() {
        mStoped = true;
        if(mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Stops the status ticks and broadcasts.
        timer.cancel();
        // Freed on the worker thread that runs findFaces, so it cannot cut into a running
        // detection.
        mCheckMsgHandler.sendEmptyMessage(1);
        // quitSafely lets the release message, already due, run before the thread ends.
        mCheckMsgThread.quitSafely();
    }
}
