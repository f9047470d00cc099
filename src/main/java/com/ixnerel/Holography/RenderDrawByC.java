/*
 * Binds to a second native library, loaded on first use. Its static methods take GL attribute
 * handles to set up vertex data for a single quad draw, and there is also a width and height
 * percentage setter.
 */
package com.ixnerel.Holography;

public class RenderDrawByC {

	static {
		System.loadLibrary("DrawVideoC");
	}

	public static native int drawRender2D(int aPosition, int aTextureCoord);

	public static native int drawRender2DR(int aPosition, int aTextureCoord);

	public static native int drawRender2DBottom(int aPosition,
			int aTextureCoord);

	public static native int drawRender2DTop(int aPosition, int aTextureCoord);

	public static native int drawRender(int aPosition, int aTextureCoord);

	public static native int setPercent(float wper, float hper);

}
