package com.ixnerel.angle;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ixnerel.Holography.RenderBase;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * The camera program with an external texture, nearest filtered, and the SurfaceTexture on it,
 * whose frames are reported to the listener it is given.
 */
public class RenderCamera extends RenderBase {
	public SurfaceTexture mSurface;
	public int mTextureID;

	public RenderCamera(GLSurfaceView mv, SurfaceTexture.OnFrameAvailableListener listener) {
		initShader(mv);
		mTextureID = initExternalTexture(GLES20.GL_NEAREST);
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(listener);
	}

	public SurfaceTexture getSurfaceTexture() {
		return mSurface;
	}

	public void initShader(GLSurfaceView mv) {
		initProgram("RenderCamera", Decrypt.NativeRenderCameraPorgram());
	}
}
