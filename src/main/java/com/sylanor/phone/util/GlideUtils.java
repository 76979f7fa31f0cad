/*
 * Both loaders use the same placeholder drawable while waiting and on failure. The rounded loader
 * chains CenterCrop and RoundTransform, so the bitmap is first cropped to the view's size and only
 * then gets its rounded corners.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sylanor.phone.R;

/**
 * Glide image loading into ImageViews, plain or cropped with rounded corners.
 */
public class GlideUtils {

    public static void loadIMG(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
    }

    /** Centre-cropped with corners of radius px. */
    public static void loadRoundIMG(Context context, ImageView imageView, String url, int radius) {
        // Order matters: rounding before cropping would let the crop cut the rounded corners off
        // again.
        Glide.with(context).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * Draws the incoming bitmap through a shader into a rounded rectangle of the same size,
     * leaving the corners transparent.
     */
    private static class RoundTransform extends BitmapTransformation {

        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Reuses a bitmap of the right size from Glide's pool; when the pool has none, a new
            // one is created.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP would repeat edge pixels, but the rectangle matches the bitmap exactly, so no
            // clamped area shows.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Sizing by the source rather than outWidth and outHeight keeps the output exactly as
            // large as the cropped input.
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id is part of Glide's cache key; including the radius keeps a radius-8 result
            // from being served for radius 16.
            return "GlideUtils.RoundTransform" + radius;
        }
    }
}
