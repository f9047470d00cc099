package com.ixnerel.Holography;

import android.opengl.GLES20;
import android.util.Log;

import com.ixnerel.util.EyeTrackShaderUtil;

/**
 * An offscreen framebuffer whose colour attachment is a w x h RGBA texture. What is drawn
 * between used() and unused() lands in that texture, which getTexture() hands to the next pass.
 */
public class FrameBufferOBJ {
	int mFrameBuffer;
	int mTexture;

	/**
	 * This must run on a thread with a current GL context. It leaves framebuffer 0 and texture 0
	 * bound.
	 */
	public FrameBufferOBJ(int w, int h) {
		int[] ids = new int[1];
		GLES20.glGenFramebuffers(1, ids, 0);
		mFrameBuffer = ids[0];
		// A bound 2D texture, linear filtered and clamped at the edges.
		mTexture = EyeTrackShaderUtil.initTexture();
		Log.i("FrameBufferOBJ", "mFrameBuffer " + mFrameBuffer + " mTexture " + mTexture + " " + w + "x" + h);

		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		RenderBase.checkGlError("glTexImage2D");

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, mTexture, 0);
		RenderBase.checkGlError("glFramebufferTexture2D");

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Draws that follow go into the texture until unused().
	 */
	public void used() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
		RenderBase.checkGlError("glBindFramebuffer");
	}

	/**
	 * Draws that follow go to the screen again.
	 */
	public void unused() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		RenderBase.checkGlError("glBindFramebuffer 0");
	}

	public int getTexture() {
		return mTexture;
	}
}
