/*
 * Runs camera 1 at 960x720 and decides whether a face is currently in view. The buffered preview
 * callback hands a copy of the newest frame to a "FaceDetect" worker thread, where the detector
 * records the time of each frame containing a face. A timer compares that time with now every
 * TRACK_FREQUENCY ms, stores the result with SettingUtils and broadcasts an update. The camera is
 * opened in onSurfaceCreated, started in onSurfaceChanged and torn down with the timer and worker
 * in stop.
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

public class CameraOptionHuaWei7X extends CameraOptionBase {

    private static final String TAG = "CameraOptionMi8";
    int   mcameraTextureId;
    private final int cameraId ;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    /**
     * Static: all instances share the context passed to the most recent constructor, used by the
     * timer and broadcasts.
     */
    static Context mContext;
    FaceDetector facedect;
    Face[] faces;
    private Timer timer;
    /**
     * Zero until the first face is found, so elapsedRealtime minus it exceeds 300 and the first
     * ticks report false.
     */
    private long lastfacestime;
    private Boolean isface = false;
    SurfaceTexture mst;

    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;

    public CameraOptionHuaWei7X(Context mContextP){
        cameraId = 1;
        // Without a supplied texture, builds one from mcameraTextureId for the preview output.
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = mContextP;
        init();
    }

    public CameraOptionHuaWei7X(SurfaceTexture st,Context mContextP) {
        cameraId = 1;
        mst = st;
        mContext = mContextP;
        init();
    }

    private void init() {
        gratingWidth = 2.906303;
        previewWidth = 960;
        previewHeight = 720;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        // Worker-thread handler: message 0 runs detection on the latest frame, message 1 frees the
        // native detector, so neither blocks the caller.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // A second copy lets the preview callback swap mLastBuff while findFaces reads
                    // this one.
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    FaceDetector.nativeRelease();
                }
            }
        };
        timer = new Timer();
        // Starts after 200 ms, then repeats every TRACK_FREQUENCY ms; a face found 100 ms before a
        // tick gives true, one found 400 ms before gives false.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    isface =false;
                }else {
                    isface =true;
                }
                Log.v(TAG,"isface:"+isface);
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
     * When false, frames are returned to the camera without any detection request.
     */
    boolean turn_on_face = true;
    boolean mStoped = false; // 是否已经停止

    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        //预览回调接口
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(turn_on_face){
                // Must be copied: data is requeued below and the camera will write a later frame
                // into it.
                mLastBuff = data.clone();
                // Removing an unhandled request before sending keeps one pending detection at
                // most, always on the newest frame.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
			// Requeues the buffer; without it the camera exhausts its three buffers and the
			// callback stops.
			if(mCamera != null) mCamera.addCallbackBuffer(data);
        }
    };

    @Override
    public void saveData(byte[] data) {
        int ret = facedect.findFaces(data, faces);
        // Only a positive count refreshes the timestamp; zero or negative lets the timer fall to
        // false after 300 ms.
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
        // Releases the camera too, so startPreview is a no-op until onSurfaceCreated runs again.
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
                mCamera = Camera.open(cameraId);
                // Each buffer holds one NV21 frame: 960 x 720 x 3 / 2 = 1,036,800 bytes.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Clears any previous callback before queuing buffers and installing
                // mPreviewCallback.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.setPreviewTexture(mst);

            } catch (IOException e) {
                // Only setPreviewTexture's IOException is caught and printed; the camera stays
                // open.
                e.printStackTrace();
            }
        }
        // Detection needs facedect, so true must be passed before onSurfaceChanged starts frames;
        // it is sized to the preview and given mFDMinDis and mFDMaxDis.
        if(isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }


    }

    @Override
    public void onSurfaceChanged() {
        // 设置参数并开始预览
        Camera.Parameters parameters = mCamera.getParameters();
        // Requires mCamera opened by onSurfaceCreated; after start, frames reach the callback and
        // one autofocus is requested with no callback.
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
        // Ends the status reports and broadcasts.
        timer.cancel();
        // The detector is freed on the worker thread that runs findFaces, so it never overlaps a
        // detection.
        mCheckMsgHandler.sendEmptyMessage(1);
        // quitSafely lets messages already due run, including the release just posted, before the
        // looper stops.
        mCheckMsgThread.quitSafely();
    }
}
