/*
 * Finished strokes are both drawn into the shared bitmap and kept in a list together with their
 * paints. undo and clear edit that list, and redraw rebuilds the bitmap from it. The static color
 * and srokeWidth are read only when a stroke starts, so changing them affects the next stroke, not
 * earlier ones. freemem empties the list and frees the bitmap, after which touches are ignored
 * until init runs again.
 */
package com.sylanor.phone.activity.yzy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle surface laid over a background picture: draws finger strokes in the current static
 * pen colour and width, and can undo strokes one by one or clear them all.
 */
public class TuyaView extends DrawPadView {

    /** Pen colour and width for the next stroke; shared by every instance. */
    public static int color = Color.parseColor("#fe0000");
    public static int srokeWidth = 5;

    /**
     * Finished strokes in drawing order; each keeps its own paint, so a redraw restores their
     * original colours and widths.
     */
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    private float lastX;
    private float lastY;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        // 400 dp is the height used when the layout gives none.
        super(context, attrs, 400);
    }

    /** Removes the last stroke; returns how many are left, or -1 when there was none. */
    public int undo() {
        if (strokes.isEmpty()) {
            return -1;
        }
        // The newest stroke is the last one in the list, so this undoes strokes in reverse drawing
        // order; e.g. 3 strokes leave 2 and return 2.
        strokes.remove(strokes.size() - 1);
        redraw();
        return strokes.size();
    }

    public void clear() {
        strokes.clear();
        redraw();
    }

    public void freemem() {
        strokes.clear();
        recycle();
    }

    /**
     * The bitmap is rebuilt from scratch, so its cost grows with the number of strokes; with no
     * bitmap only the invalidate happens.
     */
    private void redraw() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            for (Stroke s : strokes) {
                canvas.drawPath(s.path, s.paint);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (current != null) {
            // The stroke in progress is drawn over the bitmap until finger lift commits it.
            c.drawPath(current.path, current.paint);
        }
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
                // A new Stroke takes the static colour and width at touch-down.
                current = new Stroke();
                current.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves and lifts with no preceding touch-down in this view have no stroke to
                // extend and are skipped.
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    canvas.drawPath(current.path, current.paint);
                    strokes.add(current);
                    // Clearing current stops onDraw from drawing the committed stroke a second
                    // time.
                    current = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    /** One finished or running stroke with the pen it was drawn with. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(srokeWidth);
        }
    }
}
