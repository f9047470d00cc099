/*
 * Reports face presence for camera 1 at an 800x480 preview. Camera frames land in three reused
 * buffers, and each frame is cloned, then posted as message 0 to a HandlerThread that calls
 * findFaces and records the hit time. A periodic timer compares that time with now, marking a face
 * if under 300 ms, and logs, saves and broadcasts the result. Teardown in stop ends the camera and
 * timer, then queues the detector release and quits the thread.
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

public class CameraOptionMi6 extends CameraOptionBase {
    FaceDetector facedect;
    private static final String TAG = "CameraOptionMi6";
    boolean turn_on_face=true;
    boolean mStoped=false;
    HandlerThread mCheckMsgThread;
    private long lastfacestime;
    Handler mCheckMsgHandler;
    private final int cameraId=1;
    byte[] mLastBuff;
    /**
     * This is static, so it holds the context passed to the most recent constructor of this class.
     */
    static Context mContext;
    private Boolean isface=false;

    public CameraOptionMi6(SurfaceTexture surface, Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=surface;
        mContext=c;
        init();
    }
    public CameraOptionMi6(Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=new SurfaceTexture(mcameraTextureId);
        mContext=c;
        init();
    }
    private void init(){
        gratingWidth=3.0460989475250244;
        previewWidth=800;
        previewHeight=480;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper())
        {
            public void handleMessage(Message msg) {
                // Only the latest frame is detected; frames that arrive during a detection
                // overwrite mLastBuff and are never seen.
                if (msg.what == 0) {
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    facedect.nativeRelease();
                }
            }
        };
        Log.v(TAG,"timer:");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.v(TAG,"run:");
                // A hit 250 ms before the tick reports true; one 350 ms before reports false.
                if (SystemClock.elapsedRealtime() - lastfacestime > 300){
                    isface=false;

                }else {
                    isface=true;
                }
                Log.v(TAG,"isface:"+String.valueOf(isface));
                SettingUtils.setShowTrackingStatus(mContext,isface);

                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);
    }
    private void sendbrocat(){
        Intent updateintent=new Intent("com.android.action.update");

        mContext.sendBroadcast(updateintent);

    }
    public void saveData(byte [] data) {

        // The faces array is passed to findFaces as its output; only the returned count is used
        // here.
        int ret = facedect.findFaces(data, faces);
        if(ret>0){
            lastfacestime = SystemClock.elapsedRealtime();
        }
    }
    private byte[] data1,data2,data3;
    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * Stops the preview and also gives up the camera.
     */
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    int mcameraTextureId;
    SurfaceTexture mst;

    public void onSurfaceCreated(boolean isCreated) {
        // An already open camera is kept, so calling this again only rebuilds the detector.
        if (mCamera == null) {
            try{
                mCamera = Camera.open(cameraId);
                data1 = new byte[previewWidth * previewHeight*3/2];
                data2 = new byte[previewWidth * previewHeight*3/2];
                data3 = new byte[previewWidth * previewHeight*3/2];

                // Buffers are queued before the callback is installed, so the first frame already
                // has an array to fill.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.setPreviewTexture(mst);
            }catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        if(isCreated) {
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }
    }
    @Override
    public void onSurfaceChanged() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth,previewHeight);
        mCamera.setParameters(parameters);
        // Frames only start reaching mPreviewCallback after this call.
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }
    public void stop(){
        mStoped=true;
        if(mCamera!=null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // After cancel the timer stops broadcasting, but the last status saved through
        // SettingUtils stays.
        timer.cancel();
        mCheckMsgHandler.sendEmptyMessage(1);
        // quitSafely still handles the release message queued just before.
        mCheckMsgThread.quitSafely();
    }

    private Camera.PreviewCallback mPreviewCallback= new Camera.PreviewCallback(){

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(turn_on_face) {
                mLastBuff = data.clone();
                // Removing the pending message before posting keeps the queue at one detection at
                // most.
                mCheckMsgHandler.removeMessages(0);//不延时
                mCheckMsgHandler.sendEmptyMessage(0);

            }
            // Returns the array to the camera for reuse; after stop, mCamera is null and the array
            // is dropped.
            if(mCamera!=null)
                mCamera.addCallbackBuffer(data);
        }

    };
    Face[] faces;
    private Timer timer;
}
