/*
 * Draws a row of equal-width title tabs over a ViewPager and keeps a colored underline in step
 * with the pager. setTabItemTitles builds one TextView per title, and setViewPager hooks a
 * page-change listener; both end in highlight, which recolors the tabs and resets the underline
 * offset. The fields selected and offset are shared between that listener and dispatchDraw.
 * onPageScrolled updates them during a swipe so the underline slides between tabs, and
 * onPageSelected snaps them back to a whole page. Titles may be set before or after the pager is
 * bound.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: the selected tab is highlighted and underlined, tapping a
 * tab shows its page and swiping moves the highlight.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
    private static final int COLOR_SELECTED = Color.rgb(0x1e, 0x88, 0xe5);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the tab the underline starts at; written by highlight and onPageScrolled, read by
     * dispatchDraw.
     */
    private int selected = 0;
    /**
     * Fraction from 0 to 1 of the way toward the next tab during a swipe; highlight resets it to
     * 0.
     */
    private float offset = 0;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Marks the layout as painting content of its own, since it draws the underline.
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        // 10dp of vertical padding, converted once to pixels for this screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(0, pad, 0, pad);
            // Copied into a final local so each anonymous click listener keeps its own tab index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    highlight(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row, which dispatchDraw
            // relies on when it divides the width by the child count.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reapplies the current selection so freshly built tabs get their colors.
        highlight(selected);
    }

    /** Binds the pager and selects pos; the pager may not have its adapter yet. */
    public void setViewPager(ViewPager pager, int pos) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag from page 1 toward page 2, position is 1 and positionOffset runs
                // from 0 to 1, so the underline slides across.
                selected = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // highlight is called directly as well, because onPageSelected fires only when the current
        // item actually changes.
        pager.setCurrentItem(pos);
        highlight(pos);
    }

    private void highlight(int pos) {
        selected = pos;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == pos ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: width 900 px and 3 tabs give tabWidth 300. With selected 1 and offset 0.5, left
        // is 450 and the line spans 525 to 675, the middle half of a tab.
        float tabWidth = (float) getWidth() / count;
        float left = (selected + offset) * tabWidth;
        // 3dp thick, drawn flush with the bottom edge.
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + tabWidth / 4, getHeight() - lineHeight, left + tabWidth * 3 / 4, getHeight(), linePaint);
    }
}
