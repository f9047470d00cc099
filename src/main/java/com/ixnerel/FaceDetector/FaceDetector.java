package com.ixnerel.FaceDetector;

import android.content.Context;

/**
 * Wrapper over the native "FaceDetector" library. The camera options build one per opened camera,
 * call init with the preview size and then findFaces on each NV21 preview frame.
 */
public class FaceDetector {

	static {
		System.loadLibrary("FaceDetector");
	}

	Context mContext;

	public FaceDetector(Context context) {
		mContext = context;
	}

	/**
	 * Sets the frame size findFaces expects, the face distance range and the most faces to report.
	 */
	public native void init(int width, int height, int minDis, int maxDis, int maxFaces);

	/**
	 * Searches one NV21 frame of the size given to init.
	 *
	 * @return the number of faces found, 0 for none
	 */
	public native int findFaces(byte[] data, Face[] faces);

	/**
	 * Frees the native detector; findFaces finds nothing until init runs again.
	 */
	public static native void nativeRelease();
}
