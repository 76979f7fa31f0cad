package com.example.mylibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a web picture into an ImageView with a placeholder while loading and an error picture
 * (done with Glide, which the app already carries).
 */
public class PicassoUtils {

    public static void loadIMG(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
