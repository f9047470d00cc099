package com.ixnerel.angle;

import android.opengl.GLSurfaceView;

import com.ixnerel.NativeUtility.Decrypt;

/**
 * Render2D through the 2D half program: Render2D's constructor calls this initShader.
 */
public class Render2D2 extends Render2D {

	public Render2D2(GLSurfaceView mv, int w, int h) {
		super(mv, w, h);
	}

	@Override
	public void initShader(GLSurfaceView mv) {
		initProgram("Render2D2", Decrypt.NativeRender2DHalfPorgram());
	}
}
