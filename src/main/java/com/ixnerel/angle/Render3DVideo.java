package com.ixnerel.angle;

import android.opengl.GLSurfaceView;

import com.ixnerel.Holography.RenderBase;
import com.ixnerel.NativeUtility.Decrypt;

/**
 * The 3D program for video, set up for a w x h buffer. AngleGLSurfaceView makes it but draws
 * nothing with it, so it holds the program and its handles only.
 */
public class Render3DVideo extends RenderBase {

	public Render3DVideo(GLSurfaceView mv, int w, int h) {
		initShader(mv);
	}

	public void initShader(GLSurfaceView mv) {
		initProgram("Render3DVideo", Decrypt.NativeRender3DPorgram());
	}
}
