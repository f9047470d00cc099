/*
 * Tracks whether a face is in view of one camera. onSurfaceCreated opens camera 1 with three
 * rotating preview buffers and builds the detector, and onSurfaceChanged sets the 960x720 preview
 * and starts frames. Each frame is copied and handed as message 0 to a background handler thread,
 * which runs findFaces and stamps lastfacestime on a hit. A timer, first firing 200 ms after
 * construction, turns that stamp into a flag, stores it through SettingUtils and broadcasts an
 * update. stop closes the camera, timer and thread.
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

public class CameraOptionHuaWeiP20 extends CameraOptionBase {
    FaceDetector facedect;
    private static final String TAG = "CameraOptionHuaWeiP20";
    static Context mContext;
    boolean turn_on_face=true;
    boolean mStoped=false;
    HandlerThread mCheckMsgThread;
    /**
     * Set on the detector thread and read on the timer thread; it starts at 0, so the flag stays
     * false until the first hit.
     */
    private long lastfacestime;
    Handler mCheckMsgHandler;
    private final int cameraId=1;
    /**
     * The callback replaces this with each new frame, and the handler clones it again, so a
     * running detection keeps its own snapshot.
     */
    byte[] mLastBuff;
    private Boolean isface=false;



    public CameraOptionHuaWeiP20(SurfaceTexture surface, Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=surface;
        mContext=c;
        init();
    }
    public CameraOptionHuaWeiP20(Context c){
        mLastBuff=new byte[previewWidth*previewHeight*2];
        mst=new SurfaceTexture(mcameraTextureId);
        mContext=c;
        init();
    }
    private void init(){
        gratingWidth=2.841099500656128;
        previewWidth=960;
        previewHeight=720;

        mCheckMsgThread = new HandlerThread("FaceDetect");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper())
        {
            public void handleMessage(Message msg) {
                // What 0 detects on the newest frame; what 1 releases the native detector and is
                // sent only by stop.
                if (msg.what == 0) {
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
                // A face counts while the last hit is at most 300 ms old: a hit at 10,000 and a
                // check at 10,250 gives true, and a check at 10,350 gives false.
                if (SystemClock.elapsedRealtime() - lastfacestime > 300){
                    isface=false;

                }else {
                    isface=true;
                }

                Log.i(TAG,"isface "+String.valueOf(isface));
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

                int ret = facedect.findFaces(data, faces);
                // Only a positive return counts as a hit; otherwise the stamp ages and the flag
                // drops after 300 ms.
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
        // Opens the camera only when none is open; the detector is rebuilt whenever isCreated is
        // true.
        if (mCamera == null) {
                try{
                    Log.i(TAG,"Camera number:"+Camera.getNumberOfCameras());
                    mCamera = Camera.open(cameraId);
                    // At 1.5 bytes per pixel: 960*720*3/2 = 1,036,800 bytes per buffer.
                    data1 = new byte[previewWidth * previewHeight*3/2];
                    data2 = new byte[previewWidth * previewHeight*3/2];
                    data3 = new byte[previewWidth * previewHeight*3/2];
                    // The callback is cleared, then the buffers are queued, then it is installed,
                    // so frames rotate through these three arrays without new allocations.
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.addCallbackBuffer(data1);
                    mCamera.addCallbackBuffer(data2);
                    mCamera.addCallbackBuffer(data3);
                    mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                    mCamera.setPreviewTexture(mst);//获取摄像头数据用SurfaceTexture,这里没有View,需要用SurfaceTexture

                }catch(IOException e)
                {
                    e.printStackTrace();
                }
        }

        Camera.Parameters parameters = mCamera.getParameters();
        if(isCreated){
            facedect = new FaceDetector(mContext);
            facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
        }

    }

    public void onSurfaceChanged() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        mCamera.setParameters(parameters);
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
        timer.cancel();
        // Release runs on the detector thread behind any pending detection, and quitSafely lets it
        // run before the looper ends.
        mCheckMsgHandler.sendEmptyMessage(1);
        mCheckMsgThread.quitSafely();
    }
    private Camera.PreviewCallback mPreviewCallback= new Camera.PreviewCallback(){
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Log.i(TAG,"data size:"+data.length);
            if(turn_on_face) {
                mLastBuff = data.clone();
                // Drops a detection still waiting, so at most one stays queued, and it uses the
                // newest frame.
                mCheckMsgHandler.removeMessages(0);//不延时
                mCheckMsgHandler.sendEmptyMessage(0);

            }
            // Handing the buffer back keeps the rotation going; this is skipped once stop has
            // cleared mCamera.
            if(mCamera!=null)
            mCamera.addCallbackBuffer(data);
        }
    };
    Face[] faces;
    private Timer timer;
}
