package com.ixnerel.angle;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.Holography.RenderDrawByC;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws a 2D texture over the whole w x h buffer through the 2D program.
 */
public class Render2D {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;

	int mWidth;
	int mHeight;

	public Render2D(GLSurfaceView mv, int w, int h) {
		mWidth = w;
		mHeight = h;
		initShader(mv);
	}

	/**
	 * A program id of 0 skips both lookups without error and leaves both handles at 0. This must
	 * run on a thread with a current GL context.
	 */
	public void initShader(GLSurfaceView mv) {
		mProgram = Decrypt.NativeRender2DPorgram();
		Log.i("Render2D","mProgram "+mProgram);
		if (mProgram != 0) {
			maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
			checkGlError("glGetAttribLocation aPosition");
			if (maPositionHandle == -1) {
				throw new RuntimeException(
						"Could not get attrib location for aPosition");
			}
			maTextureHandle = GLES20.glGetAttribLocation(mProgram,
					"aTextureCoord");
			checkGlError("glGetAttribLocation aTextureCoord");
			if (maTextureHandle == -1) {
				throw new RuntimeException(
						"Could not get attrib location for aTextureCoord");
			}
		}
	}

	public void drawSelf(int mTextureID) {
		GLES20.glViewport(0, 0, mWidth, mHeight);
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender(maPositionHandle, maTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	/**
	 * Throws on the first pending error.
	 */
	public void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}
