/*
 * Opens the front camera (id 1) with an 800x480 preview and checks its frames for faces on a
 * dedicated background thread. Each frame is cloned into mLastBuff, and the "FaceDetect" handler
 * runs saveData on the newest clone, which updates lastfacestime when a face is found. A timer
 * compares that time against a 300 ms window, stores the result through SettingUtils and
 * broadcasts an update intent. The expected order is construction, onSurfaceCreated,
 * onSurfaceChanged and finally stop, which frees the camera, timer, detector and thread.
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

public class CameraOptionXiaoMiMI6X extends CameraOptionBase {

	/**
	 * Shared across all instances because it is static, so the latest constructor call decides
	 * which context every timer broadcasts through.
	 */
	static Context mContext;
	int mcameraTextureId;
	SurfaceTexture mst;
	private static final String TAG = "CameraOptionXiaoMiMI6X";
	private Timer timer;
	HandlerThread mCheckMsgThread;
	Handler mCheckMsgHandler;
	FaceDetector facedect;
	Face[] faces;
	/**
	 * Time of the most recent frame with a detected face, from SystemClock.elapsedRealtime. It
	 * starts at 0, so the flag is false until a face is found.
	 */
	private long lastfacestime;
	boolean turn_on_face = true;
	boolean mStoped = false;

	private final int cameraId = 1;
	private byte[] data1, data2, data3;
	private Boolean isface = false;

	public CameraOptionXiaoMiMI6X(Context mContextP) {

		mst = new SurfaceTexture(mcameraTextureId);
		mContext = mContextP;
		init();
	}

	public CameraOptionXiaoMiMI6X(SurfaceTexture st, Context mContextP) {
		mst = st;
		mContext = mContextP;
		init();
	}

	private void init() {
		gratingWidth = 1.266538;

		previewWidth = 800;
		previewHeight = 480;

		mCheckMsgThread = new HandlerThread("FaceDetect");
		mCheckMsgThread.start();
		// Serialises detection (code 0) and native release (code 1) on one thread, so the detector
		// is never freed in the middle of findFaces.
		mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					byte[] data = mLastBuff.clone();
					saveData(data);

				} else if (msg.what == 1) {
					facedect.nativeRelease();
				}
			}
		};
		timer = new Timer();
		// After a 200 ms delay it runs every TRACK_FREQUENCY ms. Example: a face found at 2000 ms
		// means a tick at 2100 ms gives true and one at 2350 ms gives false.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// a face counts as tracked if one was found within the last 300 ms
				if (SystemClock.elapsedRealtime() - lastfacestime > 300) {
					isface = false;
				} else {
					isface = true;
				}
				Log.i(TAG, "isface "+ String.valueOf(isface));
				SettingUtils.setShowTrackingStatus(mContext,isface);
				
				sendbrocat();
			}
		
		}, 200, TRACK_FREQUENCY);
	}
	
	private void sendbrocat(){
		Intent updateintent = new Intent("com.android.action.update");		
		mContext.sendBroadcast(updateintent);
		
	}

	Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {

		public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {

			if (turn_on_face) {
				mLastBuff = data.clone();
				// Replacing rather than queueing requests keeps detection from falling behind the
				// preview, because each run picks up only the latest frame.
				mCheckMsgHandler.removeMessages(0);
				mCheckMsgHandler.sendEmptyMessage(0);
			}

			if (mCamera != null) {
				// Gives the buffer back for reuse, since only three buffers were queued and the
				// camera needs a free one for each new frame.
				mCamera.addCallbackBuffer(data);
			}
		}
	};
	/**
	 * Each preview frame assigns a new clone here before message 0 is sent, so detection never
	 * sees this starting array.
	 */
	byte[] mLastBuff = new byte[previewWidth * previewHeight * 2];

	@Override
	public void saveData(byte[] data) {

		// lastfacestime only changes when the result is positive. Zero or a negative value lets
		// the timer report false once 300 ms have passed.
		int ret = facedect.findFaces(data, faces);
		Log.i(TAG, "ret + " + ret);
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
		// Releasing the camera here means startPreview has nothing to start until onSurfaceCreated
		// reopens it.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onSurfaceCreated(boolean isCreated) {
		if (mCamera == null) {
			try {
				mCamera = Camera.open(cameraId);
				// One NV21 frame at 12 bits per pixel: 800*480*3/2 = 576000 bytes. Three such
				// buffers let the camera keep capturing while a frame is being copied.
				data1 = new byte[previewWidth * previewHeight * 3 / 2];
				data2 = new byte[previewWidth * previewHeight * 3 / 2];
				data3 = new byte[previewWidth * previewHeight * 3 / 2];
				mCamera.setPreviewCallbackWithBuffer(null);
				mCamera.addCallbackBuffer(data1);
				mCamera.addCallbackBuffer(data2);
				mCamera.addCallbackBuffer(data3);
				mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
				mCamera.setPreviewTexture(mst);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		Camera.Parameters params = mCamera.getParameters();
		params.getSupportedPreviewSizes();
		params.getSupportedPictureSizes();

		// The detector is created only when isCreated is true, and saveData and message 1 use it.
		if (isCreated) {
			facedect = new FaceDetector(mContext);
			facedect.init(previewWidth, previewHeight, mFDMinDis, mFDMaxDis, 5);
		}

	}

	public void onSurfaceChanged() {
		// Dereferences mCamera directly, so it must follow a successful onSurfaceCreated. The
		// 800x480 size matches the callback buffers allocated there.
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPreviewSize(previewWidth, previewHeight); // 设置预览图像大小

		mCamera.setParameters(parameters);
		mCamera.startPreview();
		mCamera.autoFocus(null);

	}

	public void stop() {
		mStoped = true;
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		timer.cancel();
		// quitSafely still delivers messages already in the queue, so the native release runs
		// after any pending detection and before the thread exits.
		mCheckMsgHandler.sendEmptyMessage(1);
		mCheckMsgThread.quitSafely();
	}

}
