/*
 * Hands the picture picker one shared engine that loads each URL into its ImageView with Glide;
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package com.pelmenex.lib_common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/** The picture picker's image loading, through Glide. */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
