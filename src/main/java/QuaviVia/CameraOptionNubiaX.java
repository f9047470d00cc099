/*
 * Runs the front camera preview through three reusable buffers and passes the newest frame to a
 * face detector on its own handler thread. The preview callback posts message 0, and saveData
 * records the time of each successful detection. A periodic timer converts that time into a
 * tracking flag, saves it with SettingUtils and sends a broadcast. onSurfaceCreated opens the
 * camera and builds the detector, so it must precede onSurfaceChanged, and stop shuts everything
 * down.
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

public class CameraOptionNubiaX extends CameraOptionBase {
	private static final String TAG = "CameraOptionNubiaX";
    int mcameraTextureId;
	SurfaceTexture mst = new SurfaceTexture(mcameraTextureId);
	boolean turn_on_face = true;
	boolean mStoped = false;
	FaceDetector facedect;
	Face[] faces;
	HandlerThread mCheckMsgThread;
	Handler mCheckMsgHandler;
	public CameraOptionNubiaX(SurfaceTexture texture,Context context) {
		gratingWidth = 1.2482713;// mi8 2.864298105239868 nubia 1.2482713
		mContext = context;		
		mst = texture;
		previewWidth = 800;
		previewHeight = 600;
		mCheckMsgThread = new HandlerThread("FaceDetect");
	    mCheckMsgThread.start();
	    // Message 0 detects on a copy of the latest frame. Message 1 releases the native detector
	    // on this thread, so it waits for any detection in progress.
	    mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
	        public void handleMessage(Message msg) {
	        	if(msg.what==0){
	        		byte[] data=mLastBuff.clone();
	        		saveData(data);
	        	}else if(msg.what==1){
	        		facedect.nativeRelease();
	        	}
	        }
	      };
	   // The timer starts after 200 ms and repeats every TRACK_FREQUENCY ms. A hit at 5,000 ms
	   // reads true at 5,300 and false at 5,301, because the test is strictly greater than 300.
	   timer = new Timer();  
       timer.schedule(new TimerTask() {  
           public void run() { 
        	   if(SystemClock.elapsedRealtime()-lastfacestime>300){ 
        		   isface=false;
        	   }else{ 
        		   isface=true;
        	   } 
        	   Log.v(TAG, "isface:"+isface);
        	   SettingUtils.setShowTrackingStatus(mContext, isface);
        	   sendbrocat();
           }

       }, 200, TRACK_FREQUENCY);  
	}
	
	private void sendbrocat() {
		Intent updateintent =new Intent("com.android.action.update");  		 
 		 mContext.sendBroadcast(updateintent);
	}
	
	public CameraOptionNubiaX(Context context) {
		gratingWidth = 1.2482713;// mi8 2.864298105239868 nubia 1.2482713
        mContext = context;
	    previewWidth = 800;
	    previewHeight = 600;

	    mCheckMsgThread = new HandlerThread("FaceDetect");
	    mCheckMsgThread.start();
	    mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
	        public void handleMessage(Message msg) {
	        	if(msg.what==0){
	        		byte[] data=mLastBuff.clone();
	        		saveData(data);
	        	}else if(msg.what==1){
	        		facedect.nativeRelease();
	        	}
	        }
	     };	

	    timer = new Timer();  
        timer.schedule(new TimerTask() {  
            public void run() { 
         	   if(SystemClock.elapsedRealtime()-lastfacestime>300){ 
         		   isface=false;
         	   }else{ 
         		   isface=true;
         	   } 
         	   Log.v(TAG, "isface:"+isface);
         	   SettingUtils.setShowTrackingStatus(mContext, isface);
         	   sendbrocat();
            }

        }, 200, TRACK_FREQUENCY);  

	}
	


	@Override
	public void saveData(byte[] data) {		
		// A zero or negative result leaves the timestamp alone, and the flag expires 300 ms later.
		int ret=facedect.findFaces(data, faces);		
		if(ret>0)
			lastfacestime=SystemClock.elapsedRealtime();	
	}

	@Override
	public void startPreview() {
		if(mCamera!=null)
			mCamera.startPreview();
	}

	@Override
	public void stopPreview() {
		// The camera is released as well, so startPreview has no effect until onSurfaceCreated
		// reopens it.
		if(mCamera!=null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	private byte[] data1;
	private byte[] data2;
	private byte[] data3;
	private Timer timer;
	private long lastfacestime;
	private Boolean isface = false;
	@Override
	public void onSurfaceCreated(boolean isCreated) {
		if(mCamera==null){
			try {
				mCamera = Camera.open(cameraId);
				// 800 x 600 x 3 / 2 = 720,000 bytes, the size of one frame in the camera's default
				// 12-bit YUV preview format.
				data1 = new byte[previewWidth*previewHeight*3/2];
				data2 = new byte[previewWidth*previewHeight*3/2];
				data3 = new byte[previewWidth*previewHeight*3/2];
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
		// The detector exists only after a call with true, and saveData depends on it.
		if(isCreated==true){
			facedect = new FaceDetector(mContext);
			facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis,5);
			
        }
	}

	@Override
	public void onSurfaceChanged() {
		// This assumes the camera from onSurfaceCreated and sets the preview size that matches the
		// buffer sizes.
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPreviewSize(previewWidth, previewHeight);
		mCamera.setParameters(parameters);
		mCamera.startPreview();
		mCamera.autoFocus(null);
	}
	private final int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	@Override
	public void stop() {
		mStoped = true;
		if(mCamera!=null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		// The release message is queued before quitSafely, which drains pending messages, so the
		// native detector is freed on this thread.
		timer.cancel();
		mCheckMsgHandler.sendEmptyMessage(1);
		mCheckMsgThread.quitSafely();
	}
	byte[] mLastBuff=new byte[previewWidth * previewHeight * 2];
    /**
     * Static: all instances share the context passed to the most recent constructor.
     */
    static Context mContext;
	private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {				
			if(turn_on_face){
				// The copy is taken before the buffer returns to the camera, which reuses and
				// overwrites it.
				mLastBuff=data.clone();
				// Removing queued requests means detection always gets the latest frame and never
				// builds a backlog.
				mCheckMsgHandler.removeMessages(0);
	        	mCheckMsgHandler.sendEmptyMessage(0);	
		    }
			if(mCamera != null){
				// Giving the buffer back keeps the pool of three in use; otherwise preview
				// callbacks stop once none is free.
				mCamera.addCallbackBuffer(data);
			}
		}
	};


}
