package com.ixnerel.angle;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.ixnerel.Holography.RenderBase;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * The video program with an external texture, linear filtered, and the SurfaceTexture on it,
 * whose frames are reported to the listener it is given.
 */
public class RenderVideo extends RenderBase {
	public SurfaceTexture mSurface;
	public int mTextureID;

	public RenderVideo(GLSurfaceView mv, SurfaceTexture.OnFrameAvailableListener listener) {
		initShader(mv);
		mTextureID = initExternalTexture(GLES20.GL_LINEAR);
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(listener);
	}

	public void initShader(GLSurfaceView mv) {
		initProgram("RenderVideo", Decrypt.NativeRenderVideoPorgram());
	}
}
