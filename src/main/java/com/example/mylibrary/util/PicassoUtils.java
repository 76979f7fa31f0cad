/*
 * Starts a Glide request for a web image and passes each stage of it to the given view through a
 * custom target. The placeholder goes in as loading begins, the error image on failure, and the
 * finished drawable on success.
 */
package com.example.mylibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads a web picture into an ImageView with a placeholder while loading and an error picture
 * (done with Glide, which the app already carries). Like Picasso it leaves the view's tag alone:
 * callers keep their own values there.
 */
public class PicassoUtils {

    public static void loadIMG(Context context, final ImageView imageView, String url, int placeholder, int error) {
        // The request ends in a SimpleTarget, not the view, so every stage has to be pushed into
        // the view by hand; dropping any of the three overrides would leave that stage's image
        // unshown.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onLoadStarted(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                imageView.setImageDrawable(resource);
            }
        });
    }
}
