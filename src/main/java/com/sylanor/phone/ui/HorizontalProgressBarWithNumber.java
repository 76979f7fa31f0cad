/*
 * Replaces the ProgressBar's own drawing with a grey track, a coloured fill for progress against
 * max, the current value above the end of the fill, and a row of labelled values below with the
 * full scale at the right. setProgress keeps the written value in step with the bar, while
 * setScores changes only the text. barColor and unit are the hooks a subclass overrides to change
 * the colour and the unit written after each number.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar of the class average score: the bar shows progress of max, the average is
 * written over it, and under it stand the lowest, average and highest values (setText) and the
 * full mark (setAllSecond).
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] texts = new String[0];
    private int scores;
    private int allSecond;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style so the bar works as a determinate
        // horizontal ProgressBar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        // barColor is called from this constructor, so an override runs before the subclass's own
        // fields are set and must not depend on them.
        barPaint.setColor(barColor());
        backPaint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
    }

    protected int barColor() {
        return Color.rgb(0x66, 0xbb, 0x6a);
    }

    /** Unit written after the numbers; none for scores. */
    protected String unit() {
        return "";
    }

    /** Lowest, average and highest value. */
    public void setText(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        invalidate();
    }

    /** The value written over the bar until real data arrives. */
    public void setScores(int scores) {
        this.scores = scores;
        invalidate();
    }

    /** The full scale written at the right end (full mark, or time allowed). */
    public void setAllSecond(int allSecond) {
        this.allSecond = allSecond;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // This overwrites any value set through setScores, so the written number follows the bar
        // once progress arrives.
        scores = progress;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is four text heights: the value row, a bar one text high, and the label row
        // below it.
        int height = (int) (textPaint.getTextSize() * 4);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float th = textPaint.getTextSize();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barTop = th * 1.4f;
        float barBottom = barTop + th;
        // A max of zero or less counts as 1, and the ratio is clamped to 0..1 so the fill never
        // leaves the track. Example: with max 100 and progress 75 on a 400px track starting at 0,
        // the fill ends at 300.
        int max = getMax() <= 0 ? 1 : getMax();
        float ratio = Math.max(0f, Math.min(1f, (float) getProgress() / max));
        float end = left + (right - left) * ratio;
        canvas.drawRect(left, barTop, right, barBottom, backPaint);
        canvas.drawRect(left, barTop, end, barBottom, barPaint);

        String value = scores + unit();
        float valueWidth = textPaint.measureText(value);
        // The value is centred on the end of the fill, then pushed inward to stay between the
        // edges. A text 20px wide over an end of 300 starts at 290; over an end of 5 it starts at
        // left.
        canvas.drawText(value, Math.max(left, Math.min(end - valueWidth / 2, right - valueWidth)), th, textPaint);

        float y = barBottom + th * 1.3f;
        String[] names = {"最低", "平均", "最高"};
        StringBuilder line = new StringBuilder();
        // Pairs the three labels with the texts in order. Fewer texts print fewer pairs, and extra
        // texts are ignored.
        for (int i = 0; i < texts.length && i < names.length; i++) {
            line.append(names[i]).append(':').append(texts[i]).append(unit()).append("  ");
        }
        canvas.drawText(line.toString(), left, y, textPaint);
        // The full scale is printed right-aligned only when it is positive, so 0 hides it.
        if (allSecond > 0) {
            String all = "总:" + allSecond + unit();
            canvas.drawText(all, right - textPaint.measureText(all), y, textPaint);
        }
    }
}
