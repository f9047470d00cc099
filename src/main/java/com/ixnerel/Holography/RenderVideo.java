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
		mTextureID = RenderBase.initExternalTexture(GLES20.GL_LINEAR);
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
				maPositionHandle[i] = RenderBase.getAttribLocation(mProgram[i], "aPosition");
				maTextureHandle[i] = RenderBase.getAttribLocation(mProgram[i], "aTextureCoord");
				// -1 when the program has no such uniform; the matrix is then not sent.
				muSTMatrixHandle[i] = RenderBase.getUniformLocation(mProgram[i], "uSTMatrix");
			}
		}
	}

	/**
	 * Uses the program of the current mode with the video texture and the kept matrix, and
	 * returns that program's index.
	 */
	private int useProgram() {
		int i = mis2d ? 1 : 0;
		RenderBase.useProgram(mProgram[i], GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		if (muSTMatrixHandle[i] != -1) {
			GLES20.glUniformMatrix4fv(muSTMatrixHandle[i], 1, false, mSTMatrix, 0);
		}
		return i;
	}

	public void drawSelf() {
		int i = useProgram();
		RenderDrawByC.drawRender(maPositionHandle[i], maTextureHandle[i]);
		RenderBase.drawQuad();
	}

	public void drawSelfLeft() {
		int i = useProgram();
		RenderDrawByC.drawRender2D(maPositionHandle[i], maTextureHandle[i]);
		RenderBase.drawQuad();
	}

	public void drawSelfRight() {
		int i = useProgram();
		RenderDrawByC.drawRender2DR(maPositionHandle[i], maTextureHandle[i]);
		RenderBase.drawQuad();
	}

	public void drawSelfTop() {
		int i = useProgram();
		RenderDrawByC.drawRender2DTop(maPositionHandle[i], maTextureHandle[i]);
		RenderBase.drawQuad();
	}

	public void drawSelfBottom() {
		int i = useProgram();
		RenderDrawByC.drawRender2DBottom(maPositionHandle[i], maTextureHandle[i]);
		RenderBase.drawQuad();
	}
}
