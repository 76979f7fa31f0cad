/*
 * Scales each band's bar to the largest count on every draw, writes the count above the bar and
 * the band label under the axis. setProgress only swaps in the data and asks for a redraw, so
 * nothing is cached between draws.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of how many students fall in each score band: below 60, 60-69, 70-79, 80-89,
 * 90-99 and 100. Each bar is labelled with its count.
 */
public class HistogramView extends View {

    private static final String[] LABELS = {"<60", "60-69", "70-79", "80-89", "90-99", "100"};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The array passed to setProgress is kept as given, not copied, so later changes to it show on
     * the next draw.
     */
    private int[] progress = new int[LABELS.length];

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.rgb(0x42, 0xa5, 0xf5));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
    }

    /** One count per band, in the order of the labels. */
    public void setProgress(int[] data) {
        progress = data == null ? new int[LABELS.length] : data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec whatever its mode. The height asks for 200dp and lets
        // the parent cap it.
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A shorter array draws its missing bands as 0, and a longer one has its extra entries
        // ignored.
        int n = Math.min(progress.length, LABELS.length);
        float textHeight = textPaint.getTextSize();
        // bottom and top each leave one and a half text heights: below for the band labels, above
        // for the counts.
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float top = getPaddingTop() + textHeight * 1.5f;
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / LABELS.length;
        // max starts at 1 so that all-zero data divides by 1 and draws flat bars instead of
        // dividing by zero.
        int max = 1;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, progress[i]);
        }
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, axisPaint);
        for (int i = 0; i < LABELS.length; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2;
            int value = i < n ? progress[i] : 0;
            // Example: if the counts peak at 5, a band of 2 rises 2/5, or 40%, of the space
            // between bottom and top.
            float barTop = bottom - (bottom - top) * value / max;
            // Bars are half a slot wide and centred in their slot.
            canvas.drawRect(cx - slot / 4, barTop, cx + slot / 4, bottom, barPaint);
            canvas.drawText(String.valueOf(value), cx, barTop - textHeight / 3, textPaint);
            canvas.drawText(LABELS[i], cx, bottom + textHeight * 1.2f, textPaint);
        }
    }
}
