/*
 * Hosts a ViewPager backed by WelfareAdapter and moves it one page on every INTERVAL ms through a
 * self-reposting Runnable on a main-thread Handler. setWelfareData starts the cycle, and
 * dispatchTouchEvent pauses it on touch-down and restarts the countdown on release.
 * onDetachedFromWindow stops it. Every start path removes pending callbacks first, so only one
 * autoPlay chain is ever pending.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sylanor.phone.adapter.main.WelfareAdapter;
import com.sylanor.phone.model.main.PictureRotationTopInfo;

import java.util.List;

/**
 * The home page picture carousel: pages through WelfareAdapter without end and moves on by
 * itself every few seconds; a touch holds it.
 */
public class WelfareView extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final WelfareAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each step, so once posted it keeps running until removeCallbacks; with
     * an empty adapter it only waits.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public WelfareView(Context context) {
        this(context, null);
    }

    public WelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        adapter = new WelfareAdapter(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWelfareData(List<PictureRotationTopInfo> datas) {
        // Stops a running cycle before the data changes, so reloading does not leave two chains
        // stepping the pager.
        handler.removeCallbacks(autoPlay);
        adapter.setDatas(datas);
        setVisibility(VISIBLE);
        // datas must not be null, since its size is read here.
        int size = datas.size();
        if (size > 0) {
            // Start in the middle, on the first picture, so the user can swipe both ways.
            int middle = Integer.MAX_VALUE / 2;
            // middle - middle % size is the largest multiple of size not above the middle; e.g.
            // size 4 gives 1073741823 - 3 = 1073741820.
            viewPager.setCurrentItem(middle - middle % size, false);
            handler.postDelayed(autoPlay, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoPlay);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && adapter.getCount() > 0) {
            // Removing before posting keeps a single pending step, and the full interval counts
            // from the release.
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without a fixed height the carousel is 2:5 of its width.
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the Handler would keep posting steps, and keep this view referenced, after
        // it leaves the window.
        handler.removeCallbacks(autoPlay);
    }
}
