package com.ixnerel.angle;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ixnerel.Holography.RenderBase;
import com.ixnerel.Holography.RenderDrawByC;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws a 2D texture over the whole w x h buffer through the 2D program.
 */
public class Render2D extends RenderBase {
	int mWidth;
	int mHeight;

	public Render2D(GLSurfaceView mv, int w, int h) {
		mWidth = w;
		mHeight = h;
		initShader(mv);
	}

	public void initShader(GLSurfaceView mv) {
		initProgram("Render2D", Decrypt.NativeRender2DPorgram());
	}

	public void drawSelf(int mTextureID) {
		GLES20.glViewport(0, 0, mWidth, mHeight);
		useProgram(mProgram, GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender(maPositionHandle, maTextureHandle);
		drawQuad();
	}
}
