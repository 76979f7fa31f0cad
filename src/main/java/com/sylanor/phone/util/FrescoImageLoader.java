/*
 * Plugs the banner library's ImageLoader into GlideUtils.loadIMG, so banner pictures get the same
 * placeholder and error drawable as other images.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: shows each banner picture address with Glide.
 */
public class FrescoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns any path object, even null, into text for Glide.
        GlideUtils.loadIMG(context, imageView, String.valueOf(path));
    }
}
