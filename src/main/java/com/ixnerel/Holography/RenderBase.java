package com.ixnerel.Holography;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

/**
 * What the render classes share: a native program with its aPosition and aTextureCoord handles,
 * set up and drawn as in RenderPic, and the GL helpers they call. Every method must run on a
 * thread with a current GL context.
 */
public class RenderBase {
	public int mProgram;
	public int maPositionHandle;
	public int maTextureHandle;

	/**
	 * Keeps program as mProgram and looks up both attribute handles. A program id of 0 skips
	 * both lookups without error and leaves both handles at 0.
	 */
	public void initProgram(String tag, int program) {
		mProgram = program;
		Log.i(tag,"mProgram "+mProgram);
		if (mProgram != 0) {
			maPositionHandle = getAttribLocation(mProgram, "aPosition");
			maTextureHandle = getAttribLocation(mProgram, "aTextureCoord");
		}
	}

	/**
	 * Throws when the program has no such attribute.
	 */
	public static int getAttribLocation(int program, String name) {
		int handle = GLES20.glGetAttribLocation(program, name);
		checkGlError("glGetAttribLocation " + name);
		if (handle == -1) {
			throw new RuntimeException(
					"Could not get attrib location for " + name);
		}
		return handle;
	}

	/**
	 * Returns -1 when the program has no such uniform.
	 */
	public static int getUniformLocation(int program, String name) {
		int handle = GLES20.glGetUniformLocation(program, name);
		checkGlError("glGetUniformLocation " + name);
		return handle;
	}

	/**
	 * Uses program with textureId bound to target on texture unit 0.
	 */
	public static void useProgram(int program, int target, int textureId) {
		GLES20.glUseProgram(program);
		checkGlError("glUseProgram");

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(target, textureId);
	}

	/**
	 * Four vertices drawn as a triangle strip form one quad made of two triangles.
	 */
	public static void drawQuad() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	/**
	 * Makes an external texture for a SurfaceTexture, with filter (GL_LINEAR or GL_NEAREST) both
	 * ways and clamped at the edges, and returns its id.
	 */
	public static int initExternalTexture(int filter) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameteri");
		return textures[0];
	}

	/**
	 * Throws on the first pending error, so the loop never runs a second time and any further
	 * queued errors stay pending.
	 */
	public static void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}
