package com.ixnerel.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Makes 2D textures and loads bitmaps into them for the eye-track and picture views. Every method
 * must run on a thread with a current GL context.
 */
public class EyeTrackShaderUtil {

    /**
     * Makes an empty 2D texture, linear filtered and clamped at the edges, and returns its id.
     */
    public static int initTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setParameters();
        return textures[0];
    }

    /**
     * Decodes the drawable resource into a new texture and returns its id. The decoded bitmap is
     * recycled once uploaded.
     */
    public static int initTexture3(int drawableId, Resources res) {
        int textureId = initTexture();
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return textureId;
    }

    /**
     * Loads a picture into textureId, or into a new texture when textureId is 0, sets its
     * filtering and wrapping again, and returns the texture id. The bitmap stays the caller's.
     */
    public static int getBitmapTextureId(int textureId, Bitmap bitmap) {
        if (textureId == 0) {
            textureId = initTexture();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        setParameters();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }

    /**
     * Loads one frame of the SID camera stream into textureId, or into a new texture when
     * textureId is 0, and returns the texture id. Frames come many times a second into the same
     * texture, so only the image is replaced; the parameters set when it was made stay. The
     * bitmap stays the caller's.
     */
    public static int getSidBitmapTextureId(int textureId, Bitmap bitmap) {
        if (textureId == 0) {
            textureId = initTexture();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }

    /**
     * Linear filtering, clamped at the edges, on the bound 2D texture.
     */
    private static void setParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
