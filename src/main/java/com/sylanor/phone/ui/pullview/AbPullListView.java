/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, coordinated by the flags
 * refreshing and loading. onTouchEvent grows the header as the finger pulls down at the top of the
 * list. On release it either starts a refresh or collapses the header. Load-more is started by
 * footer taps and by onScrollStateChanged, both through startLoadMore, which refuses while either
 * flag is set. The list is its own scroll listener and forwards events to an optional
 * PauseOnScrollListener. Callers must call stopRefresh or stopLoadMore when their work ends, or
 * the flags block further starts.
 */
package com.sylanor.phone.ui.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * A ListView with pull-down refresh (a header row) and load-more (a footer row that loads when
 * the list reaches its end or is tapped). The listener's onRefresh/onLoadMore start the work;
 * stopRefresh/stopLoadMore end it. Because of the header row, item positions are one higher
 * than adapter positions, so callers index their data by row id.
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private AbOnListViewListener listViewListener;
    /**
     * Optional image-loader pause listener; scroll callbacks below forward to it when set.
     */
    private OnScrollListener scrollControl;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    public AbPullListView(Context context) {
        this(context, null);
    }

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new AbListViewHeader(context);
        footerView = new AbListViewFooter(context);
        // Added as non-selectable so header and footer rows do not act as clickable items; they
        // shift item positions by one.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        // Tapping the footer is the manual way to load more; show(false) turns its clickability
        // off.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Calls super directly so the list itself receives the scroll events.
        super.setOnScrollListener(this);
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses a header that is currently pulled open.
            headerView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Hides the footer's hint and padding rather than removing the row.
        footerView.show(enable);
        if (!enable) {
            // Clears a load in progress so re-enabling can start a new one.
            loading = false;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setState(AbListViewHeader.STATE_NORMAL);
        headerView.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setLoading(false);
    }

    /** Pauses UIL image loading while the list scrolls or flings, as asked. */
    public void setOnScrollControlPicture(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        scrollControl = new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling);
    }

    private void startLoadMore() {
        // Refuses when disabled, already loading, refreshing or without a listener; this keeps one
        // scroll from calling onLoadMore twice.
        if (!pullLoadEnable || loading || refreshing || listViewListener == null) {
            return;
        }
        loading = true;
        footerView.setLoading(true);
        listViewListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down takes its own position as the reference, giving dy
                // 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                // Positive dy means the finger moved down since the previous event.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only at the top of the list and while the header is open or the finger
                // moves down, so an upward move first shrinks an open header.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || dy > 0)) {
                    // Half of the finger's travel, so the pull feels resisted.
                    headerView.setVisibleHeight((int) (headerView.getVisibleHeight() + dy / 2));
                    // Example: 60dp at density 2 is 120 px; after 240 px of finger travel the
                    // header is 120 px and READY, so a release starts a refresh.
                    headerView.setState(headerView.getVisibleHeight() >= headerView.getContentHeight()
                            ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                    // Keeps the header row pinned at the top while it grows.
                    setSelection(0);
                    // Consumes the move so the list does not scroll at the same time.
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                lastY = -1;
                if (!refreshing && headerView.getVisibleHeight() > 0) {
                    // Released at full height or more with a listener: lock at full height and
                    // refresh; otherwise the header springs back to zero.
                    if (headerView.getVisibleHeight() >= headerView.getContentHeight() && listViewListener != null) {
                        refreshing = true;
                        headerView.setState(AbListViewHeader.STATE_REFRESHING);
                        headerView.setVisibleHeight(headerView.getContentHeight());
                        listViewListener.onRefresh();
                    } else {
                        headerView.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollControl != null) {
            scrollControl.onScrollStateChanged(view, scrollState);
        }
        // Loads more when scrolling stops with the last row, the footer, in view and at least one
        // real item besides header and footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollControl != null) {
            scrollControl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * onRefresh follows a release past full height and onLoadMore follows startLoadMore; each must
     * be answered with stopRefresh or stopLoadMore.
     */
    public interface AbOnListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The pull-down header row: a spinner and a hint, shown as far as it is pulled. */
    public static class AbListViewHeader extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private final LinearLayout content;
        private final ProgressBar progressBar;
        private final TextView hint;
        /**
         * Full header height, 60dp in pixels; a release at this height or beyond starts a refresh.
         */
        private final int contentHeight;

        AbListViewHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            hint = new TextView(context);
            hint.setTextColor(Color.GRAY);
            content.addView(progressBar, new LayoutParams(contentHeight / 2, contentHeight / 2));
            content.addView(hint);
            // Starts at height 0, so the header stays hidden until pulled.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }

        int getContentHeight() {
            return contentHeight;
        }

        int getVisibleHeight() {
            // The visible height is the layout height of content, which the outer layout wraps.
            return content.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Clamped at 0 so an upward pull never yields a negative height.
            lp.height = Math.max(0, height);
            content.setLayoutParams(lp);
        }

        /**
         * Only the spinner and hint change here; the visible height is set separately.
         */
        void setState(int state) {
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            hint.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新");
        }
    }

    /** The load-more footer row: a hint, and a spinner while loading. */
    public static class AbListViewFooter extends LinearLayout {

        private final ProgressBar progressBar;
        private final TextView hint;
        /**
         * 12dp in pixels, used for padding and as half the spinner size.
         */
        private final int pad;

        AbListViewFooter(Context context) {
            super(context);
            pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            setPadding(pad, pad, pad, pad);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            hint = new TextView(context);
            hint.setTextColor(Color.GRAY);
            hint.setText("加载更多");
            addView(progressBar, new LayoutParams(pad * 2, pad * 2));
            addView(hint);
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }

        void setLoading(boolean loading) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
            hint.setText(loading ? "正在加载..." : "加载更多");
        }

        void show(boolean show) {
            if (!show) {
                progressBar.setVisibility(GONE);
            }
            hint.setVisibility(show ? VISIBLE : GONE);
            // Padding drops to 0 when hidden so the row takes almost no space.
            int p = show ? pad : 0;
            setPadding(p, p, p, p);
            setClickable(show);
        }
    }
}
