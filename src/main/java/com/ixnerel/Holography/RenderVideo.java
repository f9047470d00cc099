package com.ixnerel.Holography;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws the video frame of an external texture: whole, or one half of a left-right or
 * top-bottom frame. 3D mode draws through the video program, 2D mode through the 2D video
 * program.
 */
public class RenderVideo {
	// Index 0 is the video program (3D mode), index 1 the 2D video program (2D mode).
	public int[] mProgram = new int[2];
	public int[] maPositionHandle = new int[2];
	public int[] maTextureHandle = new int[2];
	public int[] muSTMatrixHandle = {-1, -1};

	public SurfaceTexture mSurface;
	public int mTextureID;

	boolean mis2d = false;
	float[] mSTMatrix = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

	/**
	 * Makes an external texture as mTextureID and mSurface on it, whose frames are reported to
	 * listener. As in RenderPic, setPercent writes static native state.
	 */
	public RenderVideo(GLSurfaceView mv, SurfaceTexture.OnFrameAvailableListener listener,
			float wper, float hper) {
		initShader(mv);
		setPercent(wper, hper);
		mTextureID = initTexture();
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(listener);
	}

	public void setPercent(float wper, float hper){
		RenderDrawByC.setPercent(wper,hper);
	}

	public void setIs2D(boolean is2d) {
		this.mis2d = is2d;
	}

	/**
	 * Keeps a copy of the SurfaceTexture's transform; the next draw hands it to the program.
	 */
	public void setTransformMatrix(float[] mtx) {
		System.arraycopy(mtx, 0, mSTMatrix, 0, mSTMatrix.length);
	}

	/**
	 * A program id of 0 skips its lookups without error and leaves its attribute handles at 0
	 * and its matrix handle at -1. This must run on a thread with a current GL context.
	 */
	public void initShader(GLSurfaceView mv) {
		mProgram[0] = Decrypt.NativeRenderVideoPorgram();
		mProgram[1] = Decrypt.NativeRenderVideo2DPorgram();
		Log.i("RenderVideo","mProgram "+mProgram[0]+" mProgram2D "+mProgram[1]);
		for (int i = 0; i < mProgram.length; i++) {
			if (mProgram[i] != 0) {
				maPositionHandle[i] = GLES20.glGetAttribLocation(mProgram[i], "aPosition");
				checkGlError("glGetAttribLocation aPosition");
				if (maPositionHandle[i] == -1) {
					throw new RuntimeException(
							"Could not get attrib location for aPosition");
				}
				maTextureHandle[i] = GLES20.glGetAttribLocation(mProgram[i],
						"aTextureCoord");
				checkGlError("glGetAttribLocation aTextureCoord");
				if (maTextureHandle[i] == -1) {
					throw new RuntimeException(
							"Could not get attrib location for aTextureCoord");
				}
				// -1 when the program has no such uniform; the matrix is then not sent.
				muSTMatrixHandle[i] = GLES20.glGetUniformLocation(mProgram[i], "uSTMatrix");
				checkGlError("glGetUniformLocation uSTMatrix");
			}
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
	 * Uses the program of the current mode with the video texture and the kept matrix, and
	 * returns that program's index.
	 */
	private int useProgram() {
		int i = mis2d ? 1 : 0;
		GLES20.glUseProgram(mProgram[i]);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		if (muSTMatrixHandle[i] != -1) {
			GLES20.glUniformMatrix4fv(muSTMatrixHandle[i], 1, false, mSTMatrix, 0);
		}
		return i;
	}

	public void drawSelf() {
		int i = useProgram();
		RenderDrawByC.drawRender(maPositionHandle[i], maTextureHandle[i]);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfLeft() {
		int i = useProgram();
		RenderDrawByC.drawRender2D(maPositionHandle[i], maTextureHandle[i]);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfRight() {
		int i = useProgram();
		RenderDrawByC.drawRender2DR(maPositionHandle[i], maTextureHandle[i]);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfTop() {
		int i = useProgram();
		RenderDrawByC.drawRender2DTop(maPositionHandle[i], maTextureHandle[i]);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfBottom() {
		int i = useProgram();
		RenderDrawByC.drawRender2DBottom(maPositionHandle[i], maTextureHandle[i]);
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
