package com.ixnerel.angle;

import android.content.res.Resources;

import com.ixnerel.util.EyeTrackShaderUtil;

/**
 * Loads images into GL textures. This must run on a thread with a current GL context.
 */
public class ShaderUtil {

	/**
	 * Decodes the drawable resource into a new 2D texture, linear filtered and clamped at the
	 * edges, and returns the texture id, as EyeTrackShaderUtil.initTexture3 does.
	 */
	public static int initTexture(int drawableId, Resources res) {
		return EyeTrackShaderUtil.initTexture3(drawableId, res);
	}
}
