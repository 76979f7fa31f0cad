/*
 * Html.fromHtml calls getDrawable for each <img> and keeps the returned drawable in the text. The
 * getter hands back an empty UrlDrawable at once and fills it later from a Glide callback. It then
 * resets the TextView's text, so the spans are measured again with the new bounds.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html image getter for question text: each <img> starts empty, is loaded with Glide (relative
 * addresses against the server), scaled to the TextView's width at most, and the text is laid
 * out again once it arrives.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        // Zero bounds keep the image from taking space until it has loaded.
        drawable.setBounds(0, 0, 0, 0);
        if (source == null || source.length() == 0) {
            return drawable;
        }
        // Absolute http(s) addresses, file: addresses and paths starting with "/" are kept as they
        // are; anything else is prefixed with ActivityUtils.getUrl().
        String url = source.startsWith("http") || source.startsWith("file:") || source.startsWith("/")
                ? source : ActivityUtils.getUrl() + source;
        // Loading through the application context keeps the request from being tied to an
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // This is the content width; it is 0 or less before the TextView has been laid
                // out, and the picture then keeps its own size.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && width > max) {
                    // Keeps the aspect ratio: 1200×800 with a max of 600 gives 600×400.
                    // Multiplying before dividing keeps the integer division from losing
                    // precision.
                    height = height * max / width;
                    width = max;
                }
                drawable.inner = new BitmapDrawable(context.getResources(), bitmap);
                drawable.inner.setBounds(0, 0, width, height);
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView measure its image spans anew and
                // show the enlarged drawable.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    /** Placeholder that draws the loaded picture once it is there. */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the load has filled inner.
            if (inner != null) {
                inner.draw(canvas);
            }
        }
    }
}
