/*
 * Drives camera 1 at 960x720 to track whether a face is in view. Preview frames arrive in a
 * buffered callback, and the newest copy is handed to a "FaceDetect" worker thread that runs the
 * detector. A timer reports every TRACK_FREQUENCY ms whether a face was found in the last 300 ms,
 * saves that through SettingUtils and broadcasts an update. onSurfaceCreated must run before
 * onSurfaceChanged. stop shuts down the camera, then the timer, then the worker.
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

public class CameraOptionHtcDesire10Pro extends CameraOptionBase {

    private static final String TAG = "CameraHtcDesire10Pro";
    /**
     * Static, so every instance of this class shares the context passed to the most recent
     * constructor; the timer and the broadcasts use it.
     */
    static Context mContext;
    int   mcameraTextureId;
    private final int cameraId ;
    /**
     * Three preview buffers the camera cycles through; each frame is written into one of them and
     * handed back after the callback.
     */
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    FaceDetector facedect;
    Face[] faces;
    private Timer timer;
    /**
     * Elapsed-realtime ms of the last frame where a face was found; it stays 0 until then, so the
     * timer starts out reporting no face.
     */
    private long lastfacestime;
    private Boolean isface = false;
    SurfaceTexture mst;
    HandlerThread mCheckMsgThread;
    Handler mCheckMsgHandler;

    public CameraOptionHtcDesire10Pro(Context mContextP){
        cameraId = 1;
        // Without a supplied texture, builds one from mcameraTextureId for the camera to render
        // into.
        mst = new SurfaceTexture(mcameraTextureId);
        mContext = mContextP;
        init();
    }

    public CameraOptionHtcDesire10Pro(SurfaceTexture st, Context mContextP) {
        cameraId = 1;
        mst = st;
        mContext = mContextP;
        init();
    }

    private void init() {
        gratingWidth = 2.8720016479492188;
        previewWidth = 960;
        previewHeight = 720;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        // Runs on the worker thread: what 0 runs detection on the latest frame and what 1 releases
        // the native detector, both off the caller's thread.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Copies again so the preview callback can replace mLastBuff while detection
                    // reads this array.
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    FaceDetector.nativeRelease();
                }
            }
        };
        timer = new Timer();
        // First tick after 200 ms, then every TRACK_FREQUENCY ms. If the last face was at 1000 ms,
        // a tick at 1250 gives 250, not over 300, so true; a tick at 1350 gives 350, so false.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    isface = false;
                }else {
                    isface = true;
                }
                Log.i(TAG,"isface "+ isface);
                SettingUtils.setShowTrackingStatus(mContext, isface);
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);

    }
    private void sendbrocat(){
        Intent updateintent = new Intent("com.android.action.update");
        mContext.sendBroadcast(updateintent);
    }
    byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        //预览回调接口
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(turn_on_face){
                // Cloned because data goes back to the camera's buffer queue below and a later
                // frame would overwrite it.
                mLastBuff = data.clone();
                // Dropping any unhandled request keeps at most one detection pending, always for
                // the newest frame, so slow detection skips frames instead of queuing them.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
			// Without returning the buffer, the three buffers run out and no more frames reach
			// this callback.
			if(mCamera != null) mCamera.addCallbackBuffer(data);
        }
    };
    /**
     * When false, frames are only returned to the camera and no detection is requested.
     */
    boolean turn_on_face=true;
    boolean mStoped = false;
    @Override
    public void saveData(byte[] data) {
        // A positive count stamps the current time as the last sighting; otherwise the stamp ages
        // and the timer turns false after 300 ms.
        int ret = facedect.findFaces(data, faces);
        Log.i(TAG,"ret + "+ret);
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void startPreview() {
        if (mCamera != null){
            mCamera.startPreview();
        }
    }

    @Override
    public void stopPreview() {
		// Also releases the camera, so a later startPreview does nothing until onSurfaceCreated
		// opens it again.
		if(mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(boolean isCreated) {
        if(mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                // 960 x 720 x 3 / 2 = 1,036,800 bytes, one frame in NV21, the default preview
                // format at 12 bits per pixel.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // Detaches any earlier callback before the buffers are queued and the real
                // callback is installed.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.setPreviewTexture(mst);

            } catch (IOException e) {
                // Only an IOException from setPreviewTexture is caught; it is printed and the
                // camera stays open.
                e.printStackTrace();
            }
        }
        Camera.Parameters params = mCamera.getParameters();
        params.getSupportedPreviewSizes();
        params.getSupportedPictureSizes();

        // saveData calls facedect, so the first call must pass true before frames flow; the
        // detector is sized to the preview and given the base class's distance limits.
        if(isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }

    @Override
    public void onSurfaceChanged() {
        // Needs mCamera from onSurfaceCreated; applies 960x720, starts frames flowing to the
        // callback and requests one autofocus with no callback.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }

    @Override
    public void stop() {
        mStoped = true;
        if(mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        timer.cancel();
        // Release runs on the worker thread, the same thread that calls findFaces, so it cannot
        // overlap a detection.
        mCheckMsgHandler.sendEmptyMessage(1);
        // quitSafely still handles messages already due, including the release just sent, before
        // the looper ends.
        mCheckMsgThread.quitSafely();
    }
}
