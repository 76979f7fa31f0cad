/*
 * A stroke is drawn live as a path, committed to the shared bitmap on finger lift, and its points
 * widen one bounding box for the whole glyph. Lifting the finger schedules sendGlyph on the main
 * looper after a pause, and a new touch-down cancels that schedule, so several strokes form one
 * glyph. sendGlyph crops the bitmap to the box, posts the crop to the data handler and resets both
 * the bitmap and the box. freemem cancels any pending send before freeing the bitmap, so no send
 * runs on a freed surface.
 */
package com.sylanor.phone.activity.yzy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Handwriting pad: the user writes one character with the finger; a short pause after the last
 * stroke cuts the written area out as a bitmap, sends it to the data handler (what 1, Bundle
 * "bitmap") and clears the pad for the next one.
 */
public class FingerView extends DrawPadView {

    private static final int MSG_BITMAP = 1;
    /**
     * Milliseconds of no new touch-down before the glyph is sent.
     */
    private static final long PAUSE = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private final Handler timer = new Handler(Looper.getMainLooper());
    private Handler dataHandler;
    /**
     * True while no point of the current glyph has been recorded; bounds only holds data while
     * this is false.
     */
    private boolean empty = true;
    private float lastX;
    private float lastY;

    private final Runnable send = new Runnable() {
        @Override
        public void run() {
            sendGlyph();
        }
    };

    public FingerView(Context context) {
        this(context, null);
    }

    public FingerView(Context context, AttributeSet attrs) {
        // 300 dp is the height used when the layout gives none.
        super(context, attrs, 300);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(15);
        mPaint.setColor(Color.BLACK);
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public void setDataHandler(Handler handler) {
        this.dataHandler = handler;
    }

    public void freemem() {
        timer.removeCallbacks(send);
        recycle();
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(Color.WHITE);
        super.onDraw(c);
        c.drawPath(path, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the pending send keeps this stroke in the same glyph as the previous
                // ones.
                timer.removeCallbacks(send);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                include(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curving through the previous point to the midpoint smooths the line: last (0,0)
                // and now (10,4) add a curve ending at (5,2).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                include(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                include(x, y);
                // Committing to the bitmap and then resetting the path stops onDraw from drawing
                // the stroke twice.
                canvas.drawPath(path, mPaint);
                path.reset();
                timer.postDelayed(send, PAUSE);
                break;
        }
        invalidate();
        return true;
    }

    private void include(float x, float y) {
        if (empty) {
            bounds.set(x, y, x, y);
            empty = false;
        } else {
            bounds.union(x, y);
        }
    }

    /** Cuts the written area (with a margin of the stroke width) and clears the pad. */
    private void sendGlyph() {
        if (empty || bitmap == null) {
            return;
        }
        // The margin keeps the stroke's thickness inside the crop: width 15 gives 17 px, so a box
        // left edge of 5 clamps to max(0, -12) = 0.
        int margin = (int) mPaint.getStrokeWidth() + 2;
        int left = Math.max(0, (int) bounds.left - margin);
        int top = Math.max(0, (int) bounds.top - margin);
        int right = Math.min(bitmap.getWidth(), (int) bounds.right + margin);
        int bottom = Math.min(bitmap.getHeight(), (int) bounds.bottom + margin);
        // With a zero-sized crop or no handler nothing is sent, but the pad is still cleared
        // below.
        if (right > left && bottom > top && dataHandler != null) {
            Bitmap glyph = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            Message msg = dataHandler.obtainMessage(MSG_BITMAP);
            Bundle data = new Bundle();
            data.putParcelable("bitmap", glyph);
            msg.setData(data);
            dataHandler.sendMessage(msg);
        }
        // Erasing to transparent lets the white background of onDraw show through again.
        bitmap.eraseColor(Color.TRANSPARENT);
        empty = true;
        invalidate();
    }
}
