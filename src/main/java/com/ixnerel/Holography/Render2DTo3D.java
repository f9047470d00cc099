package com.ixnerel.Holography;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Draws one eye's view of a 2D frame for 3D display: the program shifts the frame by the offset
 * drawSelf is given, so two draws with different offsets give the two views.
 */
public class Render2DTo3D extends RenderBase {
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
		mTextureID = initExternalTexture(GLES20.GL_LINEAR);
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
	 * A program id of 0 skips the lookups without error (see initProgram) and leaves the
	 * uniform handles at -1.
	 */
	public void initShader(int program) {
		initProgram("Render2DTo3D", program);
		if (mProgram != 0) {
			// Each is -1 when the program has no such uniform; that value is then not sent.
			muSTMatrixHandle = getUniformLocation(mProgram, "uSTMatrix");
			muOffsetHandle = getUniformLocation(mProgram, "uOffset");
			muSizeHandle = getUniformLocation(mProgram, "uSize");
		}
	}

	/**
	 * Draws the whole frame into the current viewport, shifted by offset (the views pass 0 for
	 * the left eye and 2 for the right).
	 */
	public void drawSelf(float offset) {
		useProgram(mProgram, mTarget, mTextureID);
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
		drawQuad();
	}
}
