package com.ixnerel.angle;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.Holography.Holography;
import com.ixnerel.Holography.RenderBase;
import com.ixnerel.Holography.RenderDrawByC;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws a frame over the whole w x h buffer through the 3D program, with the grating texture made
 * by Holography.calRaserWidth on the second texture unit.
 */
public class Render3D extends RenderBase {
	public int msTextureHandle = -1;
	public int msRaserTextureHandle = -1;

	int mWidth;
	int mHeight;
	// The grating texture and the angle and width it was made for
	int mRaserTexture;
	float mAngle;
	float mDw;

	/**
	 * textureId is the grating texture for the current GlobalVariable angle and width.
	 */
	public Render3D(GLSurfaceView mv, int w, int h, int textureId) {
		mWidth = w;
		mHeight = h;
		mRaserTexture = textureId;
		mAngle = GlobalVariable.angle;
		mDw = GlobalVariable.dw;
		initShader(mv);
	}

	/**
	 * A program id of 0 skips the lookups without error (see initProgram) and leaves the
	 * sampler handles at -1.
	 */
	public void initShader(GLSurfaceView mv) {
		initProgram("Render3D", Decrypt.NativeRender3DPorgram());
		if (mProgram != 0) {
			// Each is -1 when the program has no such sampler; its unit is then not set.
			msTextureHandle = getUniformLocation(mProgram, "sTexture");
			msRaserTextureHandle = getUniformLocation(mProgram, "sRaserTexture");
		}
	}

	/**
	 * With update set, a GlobalVariable angle or width that changed since the grating texture was
	 * made has it made again first, so the view follows the calibration.
	 */
	public void drawSelf(int mTextureID, boolean update) {
		if (update && (mAngle != GlobalVariable.angle || mDw != GlobalVariable.dw)) {
			mAngle = GlobalVariable.angle;
			mDw = GlobalVariable.dw;
			mRaserTexture = Holography.calRaserWidth(mAngle, mDw);
			Log.v("Render3D", "angle " + mAngle + " dw " + mDw + " texture " + mRaserTexture);
		}
		GLES20.glViewport(0, 0, mWidth, mHeight);
		useProgram(mProgram, GLES20.GL_TEXTURE_2D, mTextureID);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mRaserTexture);
		if (msTextureHandle != -1) {
			GLES20.glUniform1i(msTextureHandle, 0);
		}
		if (msRaserTextureHandle != -1) {
			GLES20.glUniform1i(msRaserTextureHandle, 1);
		}
		RenderDrawByC.drawRender(maPositionHandle, maTextureHandle);
		drawQuad();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}
}
