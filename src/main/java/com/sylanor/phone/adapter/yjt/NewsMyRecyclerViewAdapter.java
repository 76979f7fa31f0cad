/*
 * Binds NewsInfo items to RecyclerView rows, with an optional header view placed before them at
 * adapter position 0. When a header is set, getItemCount adds one and getItemViewType reports
 * TYPE_HEADER for position 0. onCreateViewHolder then wraps the header itself, and getRealPosition
 * subtracts one to map a position back to a list index. Taps on a normal row go to the
 * onItemOnclick callback with that list index. The list is the caller's own object, and
 * setDataList and OnClear change it in place without notifying the RecyclerView.
 */
package com.sylanor.phone.adapter.yjt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.NewsInfo;

import java.util.List;

public class NewsMyRecyclerViewAdapter extends RecyclerView.Adapter<NewsMyRecyclerViewAdapter.ViewHolder> {

    private List<NewsInfo> list;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private onItemOnclick onItemClickListener;

    /**
     * Set the header before the RecyclerView asks for items. Item count, view types and the
     * ViewHolder constructor all read mHeaderView, and this setter triggers no refresh.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }
    public NewsMyRecyclerViewAdapter(List<NewsInfo> list,
                                     onItemOnclick onItemClickListener) {
        super();
        this.list = list;

        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mHeaderView != null && viewType == TYPE_HEADER){
            return new ViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.yjt_main_news_item,parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Header holders keep their text fields null, so this return is what keeps binding from
        // touching them.
        if (getItemViewType(position) == TYPE_HEADER){
            return;
        }
        // Uses the holder's layout position, not the position argument, and takes one off when a
        // header exists. With a header and three items, adapter position 2 maps to list index 1.
        final int pos = getRealPosition(holder);

        holder.news_title.setText(list.get(pos).getTitle());
        holder.news_sendertime.setText(list.get(pos).getAddDate());
        holder.news_sendername.setText(list.get(pos).getAccounts());

        // The listener captures pos at bind time, so a click reports the list index the row was
        // last bound to.
        if(onItemClickListener!=null) {
            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(pos);
                }
            });
        }
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header and 5 items this gives 6; without a header it is 5.
        return mHeaderView == null ? list.size() : list.size()+1;
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public void setDataList(List<NewsInfo> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }
    public void OnClear() {
        list.clear();
    }
    public List<NewsInfo>  getData() {
        return list;
    }
    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     *
     * */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView news_title, news_sendertime, news_sendername;
        ImageView news_icon;
        View itemView1;
        /**
         * A holder built for the header view leaves every field null. Only normal rows look up
         * their child views and record itemView1 as the click target used in onBindViewHolder.
         */
        ViewHolder(View v) {
            super(v);
            // the header view has no item fields
            if (v == mHeaderView){
                return;
            }
            itemView1=v;
            news_title =  v
                    .findViewById(R.id.tvi_news_title);
            news_sendertime =  v
                    .findViewById(R.id.tvi_news_sendertime);
            news_sendername =  v
                    .findViewById(R.id.tvi_news_sendername);
            news_icon =  v
                    .findViewById(R.id.img_news_icon);
        }

    }



    /**
     * item点击事件监听器
     * */
    public interface onItemOnclick {
        /**
         * position is the list index after the header offset, not the adapter position.
         */
        public void onItemClick(int position);
    }
}
