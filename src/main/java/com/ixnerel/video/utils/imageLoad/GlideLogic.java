package com.ixnerel.video.utils.imageLoad;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class GlideLogic {

    /**
     * Loads the picture at url into imageView, decoded at width x height pixels.
     */
    public static void glideLoadPic324(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }
}
