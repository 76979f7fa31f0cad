/*
 * Extends an expandable list with a header row of zero height that grows as the user drags down
 * from the top, and a fixed footer row that shows the load-more state. onTouchEvent turns a
 * downward drag into header height at half the finger's distance. On release it either fires
 * onRefresh with the header held open or collapses the header. onScrollStateChanged fires
 * onLoadMore when scrolling stops with the last row showing. The refreshing, loading and haveMore
 * flags guard both paths, and the owner must call onRefreshComplete or onLoadMoreComplete to clear
 * them.
 */
package com.sylanor.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * An ExpandableListView with pull-down refresh (header hint row) and load-more when scrolled to
 * the end (footer hint row). isHaveMoreDate(false) shows "no more" and stops load-more until the
 * next completed refresh.
 */
public class CusListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private final TextView header;
    private final TextView footer;
    /**
     * 50 dp in pixels: both the footer's fixed height and the pull distance past which letting go
     * starts a refresh.
     */
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean haveMore = true;
    /**
     * -1 means no touch is being tracked, so a move that arrives without a preceding down takes
     * its own position as the start.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels; a nonzero value means a pull is under way or a refresh is
     * holding the header open.
     */
    private int pulled = 0;

    public CusListView(Context context) {
        this(context, null);
    }

    public CusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        header = hintView(context);
        header.setHeight(0);
        footer = hintView(context);
        footer.setHeight(headerHeight);
        footer.setText("加载更多");
        // Although added as not selectable, both hint rows still count in getCount, which the
        // last-row check in onScrollStateChanged relies on.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView hintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setonLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        // A refresh reloads from the start, so more data is assumed again until the owner calls
        // isHaveMoreDate(false).
        haveMore = true;
        footer.setText("加载更多");
        setPulled(0);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setText(haveMore ? "加载更多" : "没有更多了");
    }

    public void isHaveMoreDate(boolean haveMore) {
        this.haveMore = haveMore;
        if (!haveMore) {
            // Clears a pending load, so the footer can't stay on the loading text once nothing
            // more will come.
            loading = false;
        }
        footer.setText(haveMore ? "加载更多" : "没有更多了");
    }

    private void setPulled(int height) {
        pulled = height;
        header.setHeight(height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                // Raw screen coordinates keep the delta steady while the growing header shifts the
                // list under the finger.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The move is taken over only at the top of the list, and only when pulling down
                // or when the header is already pulled; dragging up on a pulled header shrinks it
                // through a negative dy.
                if (refreshListener != null && !refreshing && getFirstVisiblePosition() == 0
                        && (pulled > 0 || dy > 0)) {
                    // Half the finger's movement: a 120 px drag from zero gives a 60 px header,
                    // and dragging back up is clamped at 0.
                    int height = Math.max(0, (int) (pulled + dy / 2));
                    setPulled(height);
                    header.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
                    // Returning true here keeps the move from also scrolling the list.
                    return true;
                }
                break;
            default:
                // Every action other than down and move, such as up or cancel, ends the pull.
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    // A pull that reached the threshold snaps to exactly headerHeight while
                    // refreshing; a shorter one collapses to zero.
                    if (pulled >= headerHeight && refreshListener != null) {
                        refreshing = true;
                        setPulled(headerHeight);
                        header.setText("正在刷新...");
                        refreshListener.onRefresh();
                    } else {
                        setPulled(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this condition holds when the footer row is
        // on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && loadMoreListener != null && haveMore && !loading && !refreshing) {
            loading = true;
            footer.setText("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
