/*
 * Runs camera index 1 at a 960x720 preview and reports through a broadcast whether a face has been
 * seen recently. The camera callback keeps only the newest frame in mLastBuff and asks the
 * FaceDetect worker thread to run saveData on it; a hit updates lastfacestime. A Timer turns the
 * age of that stamp into the isface flag, stores it with SettingUtils and broadcasts.
 * onSurfaceCreated(true) must come before frames are delivered, because it opens the camera and
 * builds facedect; onSurfaceChanged starts the preview, and stop shuts all of it down.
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

public class CameraOptionHuaWeiP10p extends CameraOptionBase {
    private static final String TAG = "CameraOptionHuaWeiP10p";
    static Context mContext;
    FaceDetector facedect;
    private Timer timer;
    private long lastfacestime;
    Handler mCheckMsgHandler;
    byte[] mLastBuff;

    HandlerThread mCheckMsgThread;
    Face[] faces;
    int mcameraTextureId;

    /**
     * Switches frame copying on or off; frames are still returned to the camera either way.
     */
    boolean turn_on_face = true;

    boolean mStoped = false;
    private final int cameraId = 1;
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;



    /**
     * Only the timer thread writes it: true while a face was found within the last 300 ms.
     */
    private Boolean isface = false;

    public CameraOptionHuaWeiP10p(Context mContextP) {

        super();
        this.mContext = mContextP;
        init();
    }
    public CameraOptionHuaWeiP10p(SurfaceTexture st, Context mContextP) {

        super();

        this.mContext = mContextP;
        mst = st;
        init();

    }

    private void init(){

        // Every frame replaces this array before message 0 is posted, so the detector only ever
        // sees frame copies.
        mLastBuff = new byte[previewWidth*previewHeight*2];
        gratingWidth = 2.841099500656128;
        previewWidth = 960;
        previewHeight = 720;

        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();

        // Keeps face detection on its own looper thread. Message 0 re-clones mLastBuff so the
        // detector's input stays fixed while new frames arrive; message 1 frees the native
        // detector after anything already queued on this thread.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()){
            public void handleMessage(Message msg) {
                if (msg.what == 0){
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    facedect.nativeRelease();
                }

            }
        };

        this.timer = new Timer();
        // Starts after 200 ms and repeats every TRACK_FREQUENCY ms. A detection at 8000 ms keeps
        // isface true through a tick at 8300 and false from 8301 on. With lastfacestime still 0,
        // the gap equals the uptime, so the flag starts false.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(SystemClock.elapsedRealtime() - lastfacestime>300){
                    isface = false;
                }else{
                    isface = true;
                }

                Log.i(TAG,"isface " + String.valueOf(isface));


                SettingUtils.setShowTrackingStatus(mContext,isface);

                // Broadcast on every tick, changed or not.
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);

    }

    private void sendbrocat(){
        Intent updateintent = new Intent("com.android.action.update");//创建Intent对象
        mContext.sendBroadcast(updateintent);//发送广播
    }


    /**
     * Frames fill the three buffers queued in onSurfaceCreated; handing each one back keeps the
     * rotation going.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {


            Log.i(TAG,"data size:" + data.length);
            if(turn_on_face) {
                mLastBuff = data.clone();
                // Clearing pending message 0 collapses requests to one, so detection always runs
                // on the latest frame and never builds a queue.
                mCheckMsgHandler.removeMessages(0);
                mCheckMsgHandler.sendEmptyMessage(0);
            }
            if (mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }

        }
    };

    /**
     * Field initialisers run before the constructor body, so this texture uses id 0; the
     * two-argument constructor swaps in the caller's texture.
     */
    SurfaceTexture mst = new SurfaceTexture(mcameraTextureId);

    /**
     * Runs on the worker thread; only a positive face count moves lastfacestime forward.
     */
    public void saveData(byte[] data) {
        int ret = facedect.findFaces(data, faces);
        if (ret > 0) {
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }

    public void startPreview(){
        if (mCamera != null)
            mCamera.startPreview();
    }

    /**
     * Releases the camera too; startPreview is then a no-op until onSurfaceCreated reopens it.
     */
    public void stopPreview(){
        if (mCamera != null)
        {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void onSurfaceCreated(boolean isCreated) {

        if (mCamera == null) {
            try {

                Log.i(TAG,"Camera number:" + Camera.getNumberOfCameras());


                mCamera = Camera.open(cameraId);
                // One NV21 frame per buffer: 960*720*3/2 = 1,036,800 bytes.
                data1 = new byte[previewWidth * previewHeight * 3 / 2];
                data2 = new byte[previewWidth * previewHeight * 3 / 2];
                data3 = new byte[previewWidth * previewHeight * 3 / 2];
                // The old callback is cleared before the buffers are queued, and the new callback
                // is set only once all three are in place.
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
        mCamera.getParameters();

        // facedect is created only when isCreated is true, and saveData uses it for every frame
        // without a null check.
        if (isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }

    @Override
    public void onSurfaceChanged(){
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        // now autofocus
        mCamera.autoFocus(null);
    }

    /**
     * The camera is released first to stop frames. Message 1 then waits behind pending detection,
     * and quitSafely delivers it before the worker thread ends.
     */
    public void stop(){
        mStoped = true;
        if (mCamera != null)
        {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        timer.cancel();
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }

}
