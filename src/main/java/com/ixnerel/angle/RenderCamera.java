package com.ixnerel.angle;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * The camera program with an external texture and the SurfaceTexture on it, whose frames are
 * reported to the listener it is given.
 */
public class RenderCamera {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;

	public SurfaceTexture mSurface;
	public int mTextureID;

	public RenderCamera(GLSurfaceView mv, SurfaceTexture.OnFrameAvailableListener listener) {
		initShader(mv);
		mTextureID = initTexture();
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(listener);
	}

	public SurfaceTexture getSurfaceTexture() {
		return mSurface;
	}

	/**
	 * A program id of 0 skips both lookups without error and leaves both handles at 0. This must
	 * run on a thread with a current GL context.
	 */
	public void initShader(GLSurfaceView mv) {
		mProgram = Decrypt.NativeRenderCameraPorgram();
		Log.i("RenderCamera","mProgram "+mProgram);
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
	 * Makes an external texture, nearest filtered and clamped at the edges, and returns its id.
	 */
	private int initTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameteri");
		return textures[0];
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
