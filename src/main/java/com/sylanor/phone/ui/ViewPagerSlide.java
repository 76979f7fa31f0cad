/*
 * A ViewPager that ignores the user's touch while noScroll is set. Both touch hooks then return
 * false without passing the event to the pager, so no drag starts, while setCurrentItem from code
 * still changes pages.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setNoScroll(true)); pages can still be changed
 * in code.
 */
public class ViewPagerSlide extends ViewPager {

    private boolean noScroll = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also leaves touches to the child pages instead of letting the pager
        // take them over.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
