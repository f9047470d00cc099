/*
 * Holds one process-wide camera driver in a static field: openCamera or startFaceDetector create
 * it and open the camera, start applies the size and begins the preview, and stop shuts it down
 * and clears the field.
 */
package QuaviVia;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class CameraManager {

	public static CameraOptionBase mCamera;

	public static void openCamera(SurfaceTexture st,Context mContext) {

		mCamera = CameraOptionFactory.generateCameraOption(st,mContext);
		mCamera.onSurfaceCreated(true);
	}

	public static void start() {
		if(mCamera!=null){
		mCamera.onSurfaceChanged();
		}
	}

	public static void stop() {
		if (mCamera != null) {
			mCamera.stop();
			// For the drivers shown here, stop() has already released and cleared the camera, so
			// this call finds none and does nothing.
			mCamera.stopPreview();
			mCamera = null;
		}
	}
	
    public static void startFaceDetector(Context mContext){
    	if(mCamera==null){
    		mCamera = CameraOptionFactory.generateCameraOption(mContext);
    		mCamera.onSurfaceCreated(true);
    	}
    	start();
    };
    
	public static void stopFaceDetector() {
		stop();
	}

}
