/*
 * Changes only the fill colour and appends a seconds unit to every number. The parent reads
 * barColor in its constructor, so the colour applies from creation.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The answer-time version of HorizontalProgressBarWithNumber: values are seconds.
 */
public class HorizontalProgressBarWithNumber1 extends HorizontalProgressBarWithNumber {

    public HorizontalProgressBarWithNumber1(Context context) {
        super(context);
    }

    public HorizontalProgressBarWithNumber1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int barColor() {
        return Color.rgb(0xff, 0xa7, 0x26);
    }

    @Override
    protected String unit() {
        return "秒";
    }
}
