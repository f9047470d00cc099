/*
 * Shared state and contract for the per-model camera drivers: preview size, face detector distance
 * limits and the tracking poll period live here, subclasses supply the lifecycle methods, and two
 * helpers format and choose preview sizes.
 */
package QuaviVia;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

public abstract class CameraOptionBase {

	public static final String TAG = "CameraOptionBase";
	public static int PREVIEWSIZE = 800 ;
	protected Camera mCamera = null;
	protected int previewWidth = 800;
	protected int previewHeight=480;
	public double gratingWidth=-0.0;
	protected int mFDMinDis=100;
	protected int mFDMaxDis=200;
	public int TRACK_FREQUENCY=20;

	Context mContext;

	public Camera getCamera(){
		return mCamera;
	}

	public CameraOptionBase(Context conext){
		mContext=conext;
	}

	public CameraOptionBase(){
	}

    public abstract void startPreview();
    public abstract void stopPreview();
    public abstract void onSurfaceCreated(boolean isCreated);
    public abstract void onSurfaceChanged();
	public abstract void stop();
	public abstract void saveData(byte[] data);




	/**
	 * Joins sizes as width x height separated by commas, so 800x480 and 640x480 give
	 * "800x480,640x480".
	 */
	public static String cameraSizeToSting(Iterable<Camera.Size> size){

		StringBuilder s = new StringBuilder();
		for(Camera.Size cSize : size){

			if (s.length() != 0){
				s.append(",");
			}

			s.append(cSize.width).append('x').append(cSize.height);
		}

		return s.toString();
	}

	/**
	 * Each preview/picture pair with equal aspect ratio copies its preview size; the search stops
	 * at the first match no wider than PREVIEWSIZE, otherwise the last match stays. For example
	 * 1280x720 against 1920x1080 matches but goes on, then 800x450 against 1920x1080 matches at
	 * 2.4 and stops.
	 */
	public void cameraBsetSize(Iterable<Camera.Size> previewSizes,Iterable<Camera.Size> pictureSizes){
		boolean endBestSzie = false;

		for(Camera.Size presize : previewSizes) {
			for (Camera.Size picsize : pictureSizes) {

				float ratio1 = (float) picsize.width / presize.width;
				float ratio2 = (float) picsize.height / presize.height;

				if (ratio1 == ratio2) {
					previewWidth = presize.width;
					previewHeight = presize.height;
					if (previewWidth <= PREVIEWSIZE) endBestSzie = true;
					Log.i(TAG, "  presize: " + previewWidth + "X" + previewHeight);
				}

				if (endBestSzie == true) break;
			}
			if (endBestSzie == true) break;
		}
	}
}
