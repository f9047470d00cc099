/*
 * Draws a texture as a four-vertex triangle strip using a shader program obtained from native
 * code. The constructor looks up the program's two attribute handles and then passes the width and
 * height percentages to the native renderer. Each draw method uses the program, binds the texture
 * on unit 0, lets one RenderDrawByC call set up vertex data through the two handles, and then
 * draws. The draw variants differ only in which native setup call they make.
 */
package com.ixnerel.Holography;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

public class RenderPic {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;

	/**
	 * Selects the vertex setup in drawSelf: true uses the 2D setup and false uses the default one.
	 */
	boolean mis2d = false;
	public RenderPic(GLSurfaceView mv, float wper, float hper) {
		initShader(mv);
		setPercent(wper,hper);
	}

	public void setPercent(float wper, float hper){
		RenderDrawByC.setPercent(wper,hper);
	}
	public void setIs2D(boolean is2d) {
		this.mis2d = is2d;
	}

	public void initShader(GLSurfaceView mv) {
		// A zero program skips both lookups, so the handles stay at 0 rather than -1 and no
		// exception is thrown here.
		mProgram = Decrypt.NativeRenderPicPorgram();
		Log.i("RenderPic","mProgram "+mProgram);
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

	public void drawSelfLeft(int mTextureID) {
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender2D(maPositionHandle, maTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfRight(int mTextureID) {
		try {
			GLES20.glUseProgram(mProgram);
			checkGlError("glUseProgram");
		} catch (Exception e) {
			e.getStackTrace();
		}

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender2DR(maPositionHandle, maTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelfTop(int mTextureID) {
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender2DTop(maPositionHandle, maTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}
	public void drawSelfBottom(int mTextureID) {
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		RenderDrawByC.drawRender2DBottom(maPositionHandle, maTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	public void drawSelf(int mTextureID) {


		// Checking before any work means an error left by an earlier GL call surfaces here under
		// this op label, before this draw starts.
		checkGlError("glFramebufferRenderbuffer");

		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		if (mis2d) {
			RenderDrawByC.drawRender2D(maPositionHandle, maTextureHandle);

		} else {
			RenderDrawByC.drawRender(maPositionHandle, maTextureHandle);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	/**
	 * The loop throws on the first pending error, so it reads at most one code; when nothing is
	 * pending it returns with no effect.
	 */
	public void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}
