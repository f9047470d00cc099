package com.ixnerel.Holography;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws a finished frame (the FBO texture holding both eye views) full screen through one of the
 * native programs, which interleaves the views for the grating.
 */
public class Render3D {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;
	public int muPerOffsetHandle = -1;

	float mPerOffset = 0.0f;

	/**
	 * type picks the program: 1 the 3D sx program, 3 the plain 2D program (the frame is shown
	 * without interleaving), anything else the 3D program.
	 */
	public Render3D(GLSurfaceView mv, int type) {
		initShader(mv, type);
	}

	/**
	 * Keeps the 3D offset; the next drawSelf hands it to the program. Returns 0.
	 */
	public int setPerOffset(float deta) {
		mPerOffset = deta;
		return 0;
	}

	/**
	 * A program id of 0 skips the lookups without error and leaves the attribute handles at 0 and
	 * the offset handle at -1. This must run on a thread with a current GL context.
	 */
	public void initShader(GLSurfaceView mv, int type) {
		switch (type) {
		case 1:
			mProgram = Decrypt.NativeRender3DsxPorgram();
			break;
		case 3:
			mProgram = Decrypt.NativeRender2DPorgram();
			break;
		default:
			mProgram = Decrypt.NativeRender3DPorgram();
			break;
		}
		Log.i("Render3D","type "+type+" mProgram "+mProgram);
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
			// -1 when the program has no such uniform; the offset is then not sent.
			muPerOffsetHandle = GLES20.glGetUniformLocation(mProgram, "uPerOffset");
			checkGlError("glGetUniformLocation uPerOffset");
		}
	}

	public void drawSelf(int mTextureID) {
		GLES20.glUseProgram(mProgram);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		if (muPerOffsetHandle != -1) {
			GLES20.glUniform1f(muPerOffsetHandle, mPerOffset);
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
