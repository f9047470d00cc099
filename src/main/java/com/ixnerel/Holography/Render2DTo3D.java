package com.ixnerel.Holography;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws one eye's view of a 2D frame for 3D display: the program shifts the frame by the offset
 * drawSelf is given, so two draws with different offsets give the two views.
 */
public class Render2DTo3D {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;
	public int muSTMatrixHandle = -1;
	public int muOffsetHandle = -1;
	public int muSizeHandle = -1;

	public SurfaceTexture mSurface;
	public int mTextureID;
	// GL_TEXTURE_2D for a picture, GL_TEXTURE_EXTERNAL_OES for video
	int mTarget;
	float[] mSTMatrix = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
	int mWidth;
	int mHeight;

	/**
	 * For a picture: the caller sets mTextureID to a GL_TEXTURE_2D texture. No SurfaceTexture is
	 * made.
	 */
	public Render2DTo3D(GLSurfaceView mv) {
		mTarget = GLES20.GL_TEXTURE_2D;
		initShader(Decrypt.NativeRender2DTo3DPorgramPic());
		setSize(mv.getWidth(), mv.getHeight());
	}

	/**
	 * For video: makes an external texture as mTextureID and mSurface on it, whose frames are
	 * reported to listener. As in RenderPic, setPercent writes static native state.
	 */
	public Render2DTo3D(GLSurfaceView mv, SurfaceTexture.OnFrameAvailableListener listener,
			float wper, float hper) {
		mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		initShader(Decrypt.NativeRender2DTo3DPorgram());
		setPercent(wper, hper);
		mTextureID = initTexture();
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(listener);
		setSize(mv.getWidth(), mv.getHeight());
	}

	public void setPercent(float wper, float hper){
		RenderDrawByC.setPercent(wper,hper);
	}

	/**
	 * Keeps a copy of the SurfaceTexture's transform; the next drawSelf hands it to the program.
	 */
	public void setTransformMatrix(float[] mtx) {
		System.arraycopy(mtx, 0, mSTMatrix, 0, mSTMatrix.length);
	}

	/**
	 * Keeps the size of the buffer drawn to; the next drawSelf hands it to the program.
	 */
	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/**
	 * A program id of 0 skips the lookups without error and leaves the attribute handles at 0 and
	 * the uniform handles at -1. This must run on a thread with a current GL context.
	 */
	public void initShader(int program) {
		mProgram = program;
		Log.i("Render2DTo3D","mProgram "+mProgram);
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
			// Each is -1 when the program has no such uniform; that value is then not sent.
			muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
			checkGlError("glGetUniformLocation uSTMatrix");
			muOffsetHandle = GLES20.glGetUniformLocation(mProgram, "uOffset");
			checkGlError("glGetUniformLocation uOffset");
			muSizeHandle = GLES20.glGetUniformLocation(mProgram, "uSize");
			checkGlError("glGetUniformLocation uSize");
		}
	}

	/**
	 * Makes an external texture, linear filtered and clamped at the edges, and returns its id.
	 */
	private int initTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameteri");
		return textures[0];
	}

	/**
	 * Draws the whole frame into the current viewport, shifted by offset (the views pass 0 for
	 * the left eye and 2 for the right).
	 */
	public void drawSelf(float offset) {
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(mTarget, mTextureID);
		if (muSTMatrixHandle != -1) {
			GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
		}
		if (muOffsetHandle != -1) {
			GLES20.glUniform1f(muOffsetHandle, offset);
		}
		if (muSizeHandle != -1) {
			GLES20.glUniform2f(muSizeHandle, mWidth, mHeight);
		}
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
