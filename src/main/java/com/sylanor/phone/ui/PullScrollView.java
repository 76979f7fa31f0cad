/*
 * Does pull-to-refresh by translating the single scroll child down rather than by scrolling.
 * onInterceptTouchEvent takes the gesture from the children once it is a clear downward drag at
 * the top. onTouchEvent turns the drag into an offset and, on release, either snaps back or locks
 * at the threshold and calls the listener. onDraw paints the hint in the gap, and while
 * refreshing, pulls are ignored until stopRefresh.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull-to-refresh: pulling down at the top moves the content down with a hint
 * above it; letting go past the threshold calls refresh() and keeps a "refreshing" gap until
 * stopRefresh().
 */
public class PullScrollView extends ScrollView {

    private final float threshold;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onRefreshListener listener;
    /**
     * The Y of the gesture's first touch, or -1 when none is known.
     */
    private float startY = -1;
    private float offset = 0;
    private boolean refreshing = false;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The release point for a refresh, which is also the gap held open while refreshing.
        threshold = 60 * density;
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(14 * density);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        // ViewGroups skip onDraw by default; this turns it on so the hint gets painted.
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh and moves the content back up. */
    public void stopRefresh() {
        refreshing = false;
        // The content moves back at once, with no animation.
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0 && !refreshing
                && startY >= 0 && ev.getY() - startY > 10) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive with no remembered start after an earlier gesture ended, so
                // the first move becomes the start.
                if (startY < 0) {
                    startY = ev.getY();
                }
                // Example: at density 2 the threshold is 120px, and since the offset is half the
                // travel, the finger must move 240px before a release refreshes.
                float dy = ev.getY() - startY;
                if (!refreshing && getScrollY() == 0 && dy > 0) {
                    // Half of the finger's travel, so the pull feels resisted.
                    setOffset(dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (!refreshing && offset > 0) {
                    // With no listener set, a release never starts a refresh and always snaps
                    // back.
                    if (offset >= threshold && listener != null) {
                        refreshing = true;
                        setOffset(threshold);
                        listener.refresh();
                    } else {
                        setOffset(0);
                    }
                    // Returning true here keeps the release from reaching ScrollView's own
                    // handling.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(float value) {
        offset = value;
        // Only the first child moves, which is the single child a ScrollView holds.
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset > 0) {
            String hint = refreshing ? "正在刷新..." : offset >= threshold ? "松开刷新" : "下拉刷新";
            // onDraw runs before the children are drawn, so the hint shows only in the gap the
            // translation opens. It sits mid-gap, shifted by scrollY, which is 0 during a pull.
            canvas.drawText(hint, getWidth() / 2f, getScrollY() + offset / 2 + hintPaint.getTextSize() / 2, hintPaint);
        }
    }

    public interface onRefreshListener {
        void refresh();
    }
}
