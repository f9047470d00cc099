package com.ixnerel.angle;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * The 3D program for video, set up for a w x h buffer. AngleGLSurfaceView makes it but draws
 * nothing with it, so it holds the program and its handles only.
 */
public class Render3DVideo {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;

	public Render3DVideo(GLSurfaceView mv, int w, int h) {
		initShader(mv);
	}

	/**
	 * A program id of 0 skips both lookups without error and leaves both handles at 0. This must
	 * run on a thread with a current GL context.
	 */
	public void initShader(GLSurfaceView mv) {
		mProgram = Decrypt.NativeRender3DPorgram();
		Log.i("Render3DVideo","mProgram "+mProgram);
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
