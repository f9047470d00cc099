/*
 * Opens camera index 1, streams preview frames to a face detector on a dedicated handler thread,
 * and reports on a timer whether a face was detected recently. Each frame is copied into
 * mLastBuff, and only one pending detection message is kept, so the "FaceDetect" thread always
 * works on the latest copy. A positive findFaces result stamps lastfacestime. A Timer turns that
 * stamp into a true or false status, saves it through SettingUtils and broadcasts an update. Call
 * onSurfaceCreated, then onSurfaceChanged to begin preview, and stop to free the camera, the timer
 * and the native detector.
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

public class CameraOptionR11s extends CameraOptionBase{

	private static final String TAG = "CameraOptionR11s";
	boolean turn_on_face=true;
	boolean mStoped=false;

	FaceDetector facedect;
	Face[] faces;
	private Timer timer;
	/**
	 * Shared between the detection thread, which writes it, and the timer thread, which reads it.
	 */
	private long lastfacestime;
	Handler mCheckMsgHandler;
    HandlerThread mCheckMsgThread;
	private final int cameraId = 1;
    private byte [] data1,data2,data3;
	private Boolean  isface=false;
	static	Context mContext;
	/**
	 * Replaced by a new clone of each preview frame while detection is on.
	 */
	byte[] mLastBuff = new byte[previewWidth*previewHeight*2];
	SurfaceTexture mst;
	int mcameraTextureId;
	
	
	 public CameraOptionR11s(SurfaceTexture st,Context context){
	 
		 mst=st;
		 mContext=context;
		 init();
	 }
	
	 public CameraOptionR11s(Context context){
		//内部实现
		 mst=new SurfaceTexture(mcameraTextureId);
		 mContext=context;
		 init();
	 }
	
	
	/**
	 * Fixes a 960x720 preview before the worker thread and timer are created; the buffers and
	 * detector later take their sizes from these fields.
	 */
	private void init(){
		gratingWidth=2.860990047454834;
		previewWidth  = 960;
		previewHeight = 720;
		
		mCheckMsgThread = new HandlerThread("FaceDetect");  
		mCheckMsgThread.start();
        // what 0 triggers detection and what 1 frees the native detector; both run in order on the
        // FaceDetect looper.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
             public void handleMessage(Message msg) {
            	 if(msg.what == 0){
            		 // Hands saveData a private copy of the latest frame.
            		 byte[] data=mLastBuff.clone();
					 CameraOptionR11s.this.saveData(data);
            	 }
            	 else if(msg.what == 1){
            		 facedect.nativeRelease();
            	 }
             }
        } ;
		
	      timer = new Timer();
			// Starts after 200 ms and repeats every TRACK_FREQUENCY ms. Example: with a face last
			// found at 5000 ms, a tick at 5200 reports true and a tick at 5400 reports false,
			// since 400 exceeds the 300 ms window.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					//发呢段是否是人脸
					if( (SystemClock.elapsedRealtime()-lastfacestime)>300){
						isface=false;
					}else{
						isface=true;
					}
					Log.i(TAG, "isface "+String.valueOf(isface));
					SettingUtils.setShowTrackingStatus(mContext, isface);
					// Sent on every tick, whether or not the status changed.
					sendbrocat();

				}
			}, 200, TRACK_FREQUENCY);
			
	}
	
	
	/**
	 * A bare action with no extras; the status value is stored separately through SettingUtils.
	 */
	private void sendbrocat(){
		Intent updateintent = new Intent("com.android.action.update");
		mContext.sendBroadcast(updateintent);
	}



	
	/**
	 * Dropping any waiting message 0 before posting a new one means detection never queues more
	 * than one frame behind.
	 */
	private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {	
			if(turn_on_face){
				// keep a copy of the latest frame for the detection thread
				mLastBuff = data.clone();
				mCheckMsgHandler.removeMessages(0);
				mCheckMsgHandler.sendEmptyMessage(0);

			}
			if (mCamera != null) {
				// Returns the buffer to the camera queue; without this, the camera would run out
				// of the three buffers and stop delivering frames.
				mCamera.addCallbackBuffer(data);
			}
		}
	};

	/**
	 * Runs on the FaceDetect thread using facedect from onSurfaceCreated(true); only a result
	 * above zero counts as a face.
	 */
	@Override
    public void saveData(byte[] data){
		int ret;
        ret=facedect.findFaces(data,faces); 
		Log.i(TAG, "ret + "+ret);
		if(ret>0){
			lastfacestime=SystemClock.elapsedRealtime();
		}	
	}
	
	@Override
	public void startPreview(){
		if(mCamera!=null)
			mCamera.startPreview();
	}
	
	@Override
	public void stopPreview(){
		// Releasing here means startPreview is a no-op until onSurfaceCreated reopens the camera.
		if(mCamera != null){
			mCamera.stopPreview();
			mCamera.release();
	         mCamera = null;
	}}

	@Override
	public void onSurfaceCreated(boolean isCreated) {
		// Opens the camera only if none is held. Each buffer fits one NV21 frame: 960*720*3/2 =
		// 1036800 bytes.
		if(mCamera==null){
		try {
			mCamera = Camera.open(cameraId);
			data1 = new byte[previewWidth*previewHeight*3/2];
		    data2 = new byte[previewWidth*previewHeight*3/2];
		    data3 = new byte[previewWidth*previewHeight*3/2];
		    // Removes any previous callback, then queues the buffers and installs the frame
		    // callback.
		    mCamera.setPreviewCallbackWithBuffer(null);
		    mCamera.addCallbackBuffer(data1);
		    mCamera.addCallbackBuffer(data2);
		    mCamera.addCallbackBuffer(data3);
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
            
			mCamera.setPreviewTexture(mst);
			
		} catch (IOException e) {
			e.printStackTrace();
		}}
		
		 Camera.Parameters sizePara = mCamera.getParameters();  
		 sizePara.getSupportedPreviewSizes();
		 sizePara.getSupportedPictureSizes();

	  // Sizing the detector to the preview keeps it in step with the frame layout.
	  if(isCreated){  
		  facedect=new FaceDetector(mContext);
		  facedect.init(previewWidth,previewHeight,mFDMinDis,mFDMaxDis,5);
	  }
	}

	@Override
	public void onSurfaceChanged() {
		// Assumes onSurfaceCreated already opened the camera; it applies the preview size, starts
		// streaming and requests one autofocus pass.
		Camera camera=mCamera;
    	Camera.Parameters parameters = camera.getParameters();
    	parameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameters);
        camera.startPreview();
        camera.autoFocus(null);
	}
	
	@Override
	public void stop(){
		// Camera first, so frames stop arriving; then the timer; then message 1 is queued ahead of
		// quitSafely, so the native release still executes before the looper ends.
		mStoped=true;
		if (mCamera != null) {
			mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
		timer.cancel();
		mCheckMsgHandler.sendEmptyMessage(1);
		mCheckMsgThread.quitSafely();
	}

	
}
