/*
 * Gets its two line views from makeView and runs a self-rescheduling runnable on the main looper
 * that moves to the next line every stillTime. The line views must exist before the switcher's
 * setText can show anything, so both setText(size, padding, colour) and startAutoScroll create
 * them once through setFactory. stopAutoScroll or detaching from the window ends the loop, and
 * after reattaching it needs startAutoScroll again.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * News ticker: shows one HTML line at a time and scrolls the next one up from below. A tap
 * reports the index of the line on screen.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Bound to the main looper, so every tick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> textList = new ArrayList<String>();
    private float textSize = 16;
    private int padding = 5;
    /**
     * Opaque black in ARGB.
     */
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    /**
     * Index of the line on screen, or -1 before the first one.
     */
    private int pos = -1;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty() && getChildCount() > 0) {
                // Wraps round: with 3 lines, pos runs -1, 0, 1, 2, 0.
                pos = (pos + 1) % textList.size();
                setText(Html.fromHtml(textList.get(pos)));
            }
            // Reschedules even while there are no lines or views, so lines set later start showing
            // without another start call. A new stillTime applies from the next tick.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        // The line on screen stays until the next tick, which then shows the first of the new
        // lines.
        pos = -1;
    }

    /** Text size in sp, padding in px and colour of the lines; builds the line views if needed. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // setFactory creates the switcher's child views, so it is called only once; later calls
        // restyle the existing views instead.
        if (getChildCount() == 0) {
            setFactory(this);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                style((TextView) getChildAt(i));
            }
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming line slides up from one of its own heights below into place, and the
        // outgoing one moves up by its own height.
        TranslateAnimation in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Removing the pending run first stops two loops running at once if this is called twice.
        handler.removeCallbacks(next);
        if (getChildCount() == 0) {
            setFactory(this);
        }
        // Posted with no delay, so the first line shows at once.
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    /** Index of the line on screen; 0 before the first one shows. */
    public int getPos() {
        return pos < 0 ? 0 : pos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        style(t);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the line on screen, or 0 before any has shown, and stays silent when
                // there are no lines.
                if (itemClickListener != null && !textList.isEmpty()) {
                    itemClickListener.onItemClick(getPos());
                }
            }
        });
        return t;
    }

    private void style(TextView t) {
        t.setTextSize(textSize);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
