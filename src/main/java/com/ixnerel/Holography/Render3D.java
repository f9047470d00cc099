package com.ixnerel.Holography;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws a finished frame (the FBO texture holding both eye views) full screen through one of the
 * native programs, which interleaves the views for the grating.
 */
public class Render3D extends RenderBase {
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
	 * A program id of 0 skips the lookups without error (see initProgram) and leaves the
	 * offset handle at -1.
	 */
	public void initShader(GLSurfaceView mv, int type) {
		int program;
		switch (type) {
		case 1:
			program = Decrypt.NativeRender3DsxPorgram();
			break;
		case 3:
			program = Decrypt.NativeRender2DPorgram();
			break;
		default:
			program = Decrypt.NativeRender3DPorgram();
			break;
		}
		Log.i("Render3D","type "+type);
		initProgram("Render3D", program);
		if (mProgram != 0) {
			// -1 when the program has no such uniform; the offset is then not sent.
			muPerOffsetHandle = getUniformLocation(mProgram, "uPerOffset");
		}
	}

	public void drawSelf(int mTextureID) {
		useProgram(mProgram, GLES20.GL_TEXTURE_2D, mTextureID);
		if (muPerOffsetHandle != -1) {
			GLES20.glUniform1f(muPerOffsetHandle, mPerOffset);
		}
		RenderDrawByC.drawRender(maPositionHandle, maTextureHandle);
		drawQuad();
	}
}
