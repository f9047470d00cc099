/*
 * Default camera driver for models without a dedicated class: buffered front-camera preview frames
 * feed a face detector on a background handler thread, and a Timer publishes whether a face was
 * seen recently. The frame callback, detector thread and timer share mLastBuff and lastfacestime.
 * It keeps the base 800x480 preview size and allows up to MAXFACES faces; calls go
 * onSurfaceCreated(true), onSurfaceChanged, then stop.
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

public class CameraOption extends CameraOptionBase  {

    private static final String TAG = "CameraOption";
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
	
	private int MAXFACES=5;
	private Boolean isface = false;
	
	public CameraOption(SurfaceTexture st, Context mContextP) {

		mContext=mContextP;
		mst = st;
		init();
	}
	
	public CameraOption(Context mContextP) {

		mContext=mContextP;
		init();
	}

	static Context mContext;
	private void init() {
		
		mCheckMsgThread = new HandlerThread("FaceDetect");
		mCheckMsgThread.start();

		// what 0 detects on a copy of mLastBuff so the callback can replace that field meanwhile;
		// what 1 frees the native detector on this same thread.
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
                    // The flag is true while the last detection is at most 300 ms old; with
                    // TRACK_FREQUENCY at 20 the check runs every 20 ms after a 200 ms delay, so
                    // the flag drops within about 320 ms of the last face.
                    if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
                    	isface=false;
                    }else {
                    	isface=true;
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

	byte[] mLastBuff = new byte[previewWidth * previewHeight * 2] ;
	private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Log.i(TAG , " turn_on_face:"+turn_on_face );
			if (turn_on_face) {
				mLastBuff = data.clone() ;
				// Clearing queued requests first leaves at most one detection pending, so slow
				// detection skips frames rather than lagging behind.
				mCheckMsgHandler.removeMessages(0);
				mCheckMsgHandler.sendEmptyMessage(0);
			}

			if (mCamera != null) {
				// Hands the buffer back so the camera can fill it again; buffer-mode previews
				// deliver frames only into queued buffers.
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


	public void onSurfaceCreated(boolean isFD) {

		if (mCamera == null) {
			try {
				mCamera = Camera.open(cameraId);
				// Sized for the 12-bit-per-pixel default preview format, 800*480*3/2 = 576000
				// bytes; three buffers let the camera fill one while others are still in use.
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
		
		Camera.Parameters params = mCamera
				.getParameters();

		params.getSupportedPreviewSizes();
		params.getSupportedPictureSizes();

		// The detector exists only when isFD is true, and saveData calls it on every frame, so
		// frames must not arrive after a false call.
		if(isFD){
		facedect = new FaceDetector(mContext);
		facedect.init(previewWidth,previewHeight,mFDMinDis,mFDMaxDis,MAXFACES);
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

    class YData {
        boolean duty = false;
        public byte[] data;

        public YData() {
        }
    }

	private byte[] data1;
	private byte[] data2;
	private byte[] data3;


	@Override
	public void stop() {
		// Needs onSurfaceCreated to have opened the camera; the release message is queued before
		// quitSafely so it still runs before the detector thread's loop ends.
		mStoped = true;
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		timer.cancel();
		mCheckMsgHandler.sendEmptyMessage(1);
		mCheckMsgThread.quitSafely();
	}




}
