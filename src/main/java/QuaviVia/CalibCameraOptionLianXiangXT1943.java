/*
 * Runs the front camera for face tracking: buffered preview frames are copied and handed to a
 * background handler thread that runs the face detector, and a Timer turns the time of the last
 * detection into a tracking flag that is stored and broadcast. The frame callback, the detector
 * thread and the timer share mLastBuff and lastfacestime. Calls go onSurfaceCreated(true), then
 * onSurfaceChanged, then stop, and this variant fixes the preview at 800x600.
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

public class CalibCameraOptionLianXiangXT1943 extends CameraOptionBase {

	private static final String TAG = "CameraOptionMi8";
	HandlerThread mCheckMsgThread;
	Handler mCheckMsgHandler;
    boolean turn_on_face = true;// turn on face detector or not
    int mcameraTextureId;
	SurfaceTexture mst = new SurfaceTexture(mcameraTextureId); // texture to capture
    boolean mStoped = false;

	FaceDetector facedect;
	Face[] faces;

	private final int cameraId =  Camera.CameraInfo.CAMERA_FACING_FRONT; //0为后置 1为前置
	private long lastfacestime;
	private Timer timer;
	
	private Boolean isface = false;
	
	static Context mContext;
	
	public CalibCameraOptionLianXiangXT1943(Context mContextP) {
		mContext=mContextP;
		init();
	}
	
	public CalibCameraOptionLianXiangXT1943(SurfaceTexture st, Context mContextP) {

		mContext=mContextP;
		mst = st;
		init();
	}

	private void init() {
		gratingWidth=2.872;
		previewWidth= 800;
		previewHeight=600;
		mCheckMsgThread = new HandlerThread("FaceDetect");
		mCheckMsgThread.start();

		// Message 0 runs detection on a fresh copy of the newest frame, so the callback can swap
		// in a newer one meanwhile; message 1 frees the native detector on the same thread that
		// used it.
		mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					byte[] data = mLastBuff.clone();
					saveData(data);
				} else if (msg.what == 1) {
					FaceDetector.nativeRelease();
				}
			};
		};

		timer = new Timer();//实例化Timer类
        timer.schedule(new TimerTask(){
             public void run() {
                    // A face counts as tracked while the last detection is at most 300 ms old: a
                    // face at 1000 ms gives true at a 1250 ms check and false at 1320 ms, and
                    // before any face lastfacestime is 0 so the flag stays false.
                    if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    	isface=false;
                    	Log.v(TAG, "isface:" + String.valueOf(isface));
                    }else {
                    	isface=true;
                    	Log.v(TAG, "isface:" + String.valueOf(isface));
    				}
                    SettingUtils.setShowTrackingStatus(mContext, isface);
                    sendbrocat();
            }
         }, 200,TRACK_FREQUENCY);//以毫秒形式输入
	}

	private void sendbrocat() {
		Intent updateintent = new Intent("com.android.action.update");
		mContext.sendBroadcast(updateintent);
	}

	/**
	 * Sized from the base 800x480 values when fields initialize, before init changes the height;
	 * each frame then replaces it with a clone, so its size follows the frame.
	 */
	byte[] mLastBuff = new byte[previewWidth * previewHeight * 2] ;
	private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (turn_on_face) {
				mLastBuff = data.clone() ;
				// Removing any queued request first keeps at most one detection pending, so frames
				// arriving while the detector is busy are skipped instead of piling up.
				mCheckMsgHandler.removeMessages(0);
				mCheckMsgHandler.sendEmptyMessage(0);
			}

			if (mCamera != null) {
				// Returns the buffer to the camera; in buffer mode frames are only delivered into
				// queued buffers, so without this the callbacks stop once all three are used.
				mCamera.addCallbackBuffer(data);
			}
		}
	};

	@Override
	public void saveData(byte[] data) {
		int ret = facedect.findFaces(data, faces);

		if (ret > 0) {
			lastfacestime = SystemClock.elapsedRealtime();
		}
	}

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
			mCamera = null;
		}
	}
	
    private byte[] data1;
	private byte[] data2;
	private byte[] data3;

	public void onSurfaceCreated(boolean isFD) {

		if (mCamera == null) {
			try {
				mCamera = Camera.open(cameraId);
				data1 = new byte[previewWidth * previewHeight * 3 / 2];
				data2 = new byte[previewWidth * previewHeight * 3 / 2];
				data3 = new byte[previewWidth * previewHeight * 3 / 2];
				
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
		if(isFD){
		facedect = new FaceDetector(mContext);
		facedect.init(previewWidth,previewHeight,mFDMinDis,mFDMaxDis,5);
		}
		
	}

	@Override
	public void onSurfaceChanged() {
		
		Camera.Parameters parameters = mCamera.getParameters();		
	    parameters.setPreviewSize(previewWidth,previewHeight);
		mCamera.setParameters(parameters);

		mCamera.startPreview();
		mCamera.autoFocus(null);
		
	}


	@Override
	public void stop() {
		mStoped = true;
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		timer.cancel();
		// The release goes through the handler so nativeRelease runs on the detector thread, and
		// quitSafely still lets this queued message run before the loop ends.
		mCheckMsgHandler.sendEmptyMessage(1);
		mCheckMsgThread.quitSafely();
	}
}
