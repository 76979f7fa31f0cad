/*
 * Subclasses draw finished strokes through canvas into bitmap, and onDraw paints that bitmap
 * before they add the stroke still in progress. init must be given the measured size before
 * touches have any effect, because both subclasses ignore touches while canvas is null. recycle
 * drops bitmap and canvas, so later touches are ignored again until the next init. onMeasure gives
 * the pad a fixed default height whenever the layout does not set an exact one.
 */
package com.sylanor.phone.activity.yzy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the finger drawing pads: an off-screen bitmap of the view's size that finished strokes
 * are drawn on, shown under whatever the pad draws on top; a default height when the layout
 * leaves it open.
 */
abstract class DrawPadView extends View {

    private final int defaultHeightDp;
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    Bitmap bitmap;
    Canvas canvas;

    DrawPadView(Context context, AttributeSet attrs, int defaultHeightDp) {
        super(context, attrs);
        this.defaultHeightDp = defaultHeightDp;
    }

    /** Makes the drawing surface; called once the view has its size. */
    public void init(int width, int height) {
        // A zero size, as before layout, leaves bitmap and canvas null, so the pad stays inert.
        if (width <= 0 || height <= 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /** Frees the drawing surface. */
    void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: 300 dp at density 2.0 gives 600 px; under an AT_MOST limit of 500 px the
            // height becomes 500.
            int height = (int) (defaultHeightDp * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Forcing EXACTLY makes View's default measuring take this height instead of its own
            // default.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }
}
