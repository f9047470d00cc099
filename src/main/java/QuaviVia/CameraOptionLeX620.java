/*
 * Same face-tracking pipeline for an 800x480 preview on camera 1. Frames arrive in three reused
 * buffers, and each is copied and queued as message 0 to a handler thread, where findFaces updates
 * lastfacestime. A timer checks whether that stamp is under 300 ms old, saves the result through
 * SettingUtils and broadcasts an update. The methods must be called in order:
 * onSurfaceCreated(true), then onSurfaceChanged, and stop last.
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

public class CameraOptionLeX620 extends CameraOptionBase {
    FaceDetector facedect;
    private static final String TAG = "CameraOptionLeX620";
    static Context mContext;
    /**
     * When false, frames go straight back to the camera and are never queued for detection.
     */
    boolean turn_on_face=true;
    boolean mStoped=false;
    HandlerThread mCheckMsgThread;
    private long lastfacestime;
    Handler mCheckMsgHandler;
    private final int cameraId=1;
    byte[] mLastBuff;
    private Boolean isface=false;

    public CameraOptionLeX620(SurfaceTexture surface, Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=surface;
        mContext=c;
        init();
    }
    public CameraOptionLeX620(Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=new SurfaceTexture(mcameraTextureId);
        mContext=c;
        init();
    }
    private void init(){
        gratingWidth=2.869999885559082;
        previewWidth=800;
        previewHeight=480;
        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper())
        {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Cloned again because the callback thread may replace mLastBuff while
                    // findFaces is still running.
                    byte[] data = mLastBuff.clone();
                    saveData(data);
                }else if(msg.what == 1){
                    facedect.nativeRelease();
                }
            }
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With lastfacestime 0 before any hit, the difference is the whole uptime, so this
                // reads false.
                if (SystemClock.elapsedRealtime() - lastfacestime > 300){
                    isface=false;

                }else {
                    isface=true;
                }
                SettingUtils.setShowTrackingStatus(mContext,isface);
                // Broadcast after the status is stored, so a receiver reading the setting sees the
                // new value.
                sendbrocat();
            }
        }, 200, TRACK_FREQUENCY);
    }
    private void sendbrocat(){
        Intent updateintent=new Intent("com.android.action.update");

        mContext.sendBroadcast(updateintent);

    }
    public void saveData(byte [] data) {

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
     * This also releases the camera, so a later startPreview does nothing until onSurfaceCreated
     * reopens it.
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

        if (mCamera == null) {
            try{
                mCamera = Camera.open(cameraId);
                // 800*480*3/2 = 576,000 bytes, one frame at 1.5 bytes per pixel.
                data1 = new byte[previewWidth * previewHeight*3/2];
                data2 = new byte[previewWidth * previewHeight*3/2];
                data3 = new byte[previewWidth * previewHeight*3/2];

                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(data1);
                mCamera.addCallbackBuffer(data2);
                mCamera.addCallbackBuffer(data3);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                // The preview goes to a SurfaceTexture because there is no View to show it.
                mCamera.setPreviewTexture(mst);
            }catch(IOException e)
            {
                // The failure is only printed; the opened camera stays in mCamera.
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
        // This needs onSurfaceCreated first, since mCamera is used without a null check.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        mCamera.autoFocus(null);
    }

    public void stop(){
        // Any exception in teardown is printed and ends the remaining steps.
        try{
            mStoped=true;
            if(mCamera!=null){
                mCamera.stopPreview();
                mCamera.release();
                mCamera=null;
            }
            timer.cancel();
            // Queued behind pending detections, so the native release never overlaps a findFaces
            // call on that thread.
            mCheckMsgHandler.sendEmptyMessage(1);
            mCheckMsgThread.quitSafely();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Camera.PreviewCallback mPreviewCallback= new Camera.PreviewCallback(){

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(turn_on_face) {
                // Copied because the camera refills this array after addCallbackBuffer returns it.
                mLastBuff = data.clone();
                mCheckMsgHandler.removeMessages(0);//不延时
                mCheckMsgHandler.sendEmptyMessage(0);

            }
            if(mCamera!=null)
            mCamera.addCallbackBuffer(data);
        }

    };
    Face[] faces;
    private Timer timer;
}
