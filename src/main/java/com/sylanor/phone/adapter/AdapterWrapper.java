/*
 * The footer is always the last row, at a position equal to the wrapped adapter's item count.
 * Every change in the wrapped adapter triggers a full refresh of the wrapper. setFooterVisible
 * adds or removes that row. setLoading only rebinds the footer to switch between its spinner and
 * its idle hint. View types, ids, holders and binding for item rows are passed straight through,
 * and only the footer type is handled here.
 */
package com.sylanor.phone.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a RecyclerView adapter and adds one load-more footer row after its items. The footer is
 * shown while load-more is on, and shows a spinner while a page loads (see SwipeToLoadHelper).
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter must not use this view type, or its rows would be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mAdapter;
    private boolean footerVisible = true;
    private boolean loading = false;

    public AdapterWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Changes of the wrapped adapter redraw the whole list here.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setFooterVisible(boolean visible) {
        // Only a real change triggers a refresh, so repeated calls cost nothing.
        if (footerVisible != visible) {
            footerVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // A hidden footer has no row to rebind; the flag is still stored and applied when the
        // footer reappears.
        if (footerVisible) {
            // The footer position is the wrapped count: with 20 items the footer is row 20.
            notifyItemChanged(mAdapter.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 items give 21 rows while the footer is shown and 20 while it is hidden.
        return mAdapter.getItemCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the wrapped count is the footer; while the footer is hidden
        // getItemCount never reaches such a position.
        if (position >= mAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The footer has no id of its own; other ids come from the wrapped adapter.
        return position >= mAdapter.getItemCount() ? RecyclerView.NO_ID : mAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
        // 12 dp padding; the spinner below is twice that, 24 dp square.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        TextView hint = new TextView(parent.getContext());
        hint.setTextColor(Color.GRAY);
        footer.addView(progressBar, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        footer.addView(hint);
        return new FooterHolder(footer, progressBar, hint);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are recognised by class, so the wrapped adapter never gets them to bind.
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // The spinner is removed from the layout when idle, and the hint text switches between
            // the loading text and the idle prompt.
            footer.progressBar.setVisibility(loading ? android.view.View.VISIBLE : android.view.View.GONE);
            footer.hint.setText(loading ? "正在加载..." : "上拉加载更多");
            return;
        }
        // Item positions pass through unchanged because the footer comes after every item.
        mAdapter.onBindViewHolder(holder, position);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView hint;

        FooterHolder(LinearLayout itemView, ProgressBar progressBar, TextView hint) {
            super(itemView);
            this.progressBar = progressBar;
            this.hint = hint;
        }
    }
}
