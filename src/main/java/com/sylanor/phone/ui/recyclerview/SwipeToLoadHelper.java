/*
 * Registers itself on the RecyclerView in the constructor. When scrolling comes to rest with the
 * wrapper's last position visible, it sets loading, switches the wrapper to its loading state and
 * calls onLoad. The flag blocks further calls until setLoadMoreFinish or setSwipeToLoadEnabled
 * clears it. Only a LinearLayoutManager or a subclass of it is checked.
 */
package com.sylanor.phone.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylanor.phone.adapter.AdapterWrapper;

/**
 * Load-more for a RecyclerView whose adapter is an AdapterWrapper: when the list is scrolled to
 * its footer, the footer shows a spinner and onLoad() is called once, until setLoadMoreFinish().
 * setSwipeToLoadEnabled(false) hides the footer and stops it.
 */
public class SwipeToLoadHelper extends RecyclerView.OnScrollListener {

    private final RecyclerView mRecyclerView;
    private final AdapterWrapper mAdapterWrapper;
    private LoadMoreListener mListener;
    private boolean enabled = true;
    private boolean loading = false;

    public SwipeToLoadHelper(RecyclerView recyclerView, AdapterWrapper adapterWrapper) {
        mRecyclerView = recyclerView;
        mAdapterWrapper = adapterWrapper;
        mRecyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !enabled || loading || mListener == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == mAdapterWrapper.getItemCount() - 1) {
            loading = true;
            mAdapterWrapper.setLoading(true);
            mListener.onLoad();
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void setSwipeToLoadEnabled(boolean enabled) {
        this.enabled = enabled;
        // Switching either way also clears a load in progress and its spinner.
        loading = false;
        mAdapterWrapper.setLoading(false);
        mAdapterWrapper.setFooterVisible(enabled);
    }

    public void setLoadMoreFinish() {
        loading = false;
        mAdapterWrapper.setLoading(false);
    }

    public interface LoadMoreListener {
        void onLoad();
    }
}
