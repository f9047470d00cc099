/*
 * Declares the Java side of a native holography library. The static block loads the library when
 * the class is first used. Apart from the two empty face-detector methods and the initHolography
 * wrapper, every member is a native call into that library, bound by this package and class name.
 */
package com.ixnerel.Holography;

public class Holography 
{
	public static String TAG = "VideoPlayer";
	static {
		System.loadLibrary("FFTEmTest");
	}
	

	/**
	 * Instance convenience over the static native init; it passes the screen size through
	 * unchanged.
	 */
	public void initHolography(int mWidth, int mHeight){
		HolographyInit(mWidth,mHeight);
	}
	public static native void HolographyInit(int screenWidth, int screenHeight);
	public static void startFaceDetector(){

    }

    public static void stopFaceDetector(){

    }
	public static native void deinitHolography();
	
	
	public static native void sendDelt(int data);

	
	public static native void setAngle(float mangle);

	public static native float getAngle();

	public static native void setGWidth(float GWidth);
	
	public static native float getGWidth();

	public static native int calRaserWidth(float gaidian, float holo_size);

	public static native void update();
	
	public static native void save();

	public static native int getBaseView();
	public static native void setBaseView(int data) ;

	public static native int getdis();
	public static native int getx();
	public static native int gety();

	public static native void setDiaphragmOne(final int num);
	public static native void setDiaphragmTwo(final int num);

	
	public static native int initRaserData(int width, int height);		
	public static native int updateRaserTexture();
}
