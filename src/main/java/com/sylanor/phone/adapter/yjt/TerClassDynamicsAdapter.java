/*
 * Shows class news items in a RecyclerView, with an optional header view at adapter position 0.
 * When a header is set, getItemCount adds one and getItemViewType returns TYPE_HEADER for position
 * 0. getRealPosition then subtracts one, so list indexes still line up. The header view is reused
 * as it is and never bound. Row clicks report the list index, not the adapter position, to
 * onItemOnclick.
 */
package com.sylanor.phone.adapter.yjt;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;

import java.util.List;

public class TerClassDynamicsAdapter extends RecyclerView.Adapter<TerClassDynamicsAdapter.ViewHolder> {


    private List<TeacherClassNewsListInfo> list;
    private onItemOnclick css;
    //添加头部
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * When null there is no header, and adapter positions map straight onto list indexes.
     */
    private View mHeaderView;

    public void setHeaderView(View headerView) {
        // Does not notify the RecyclerView, so counts and positions change only when it next
        // re-queries the adapter.
        mHeaderView = headerView;
    }

    public TerClassDynamicsAdapter(List<TeacherClassNewsListInfo> list, onItemOnclick css) {
        this.list = list;
        this.css = css;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The header view is returned as it is; every other type inflates a fresh item layout.
        if(mHeaderView != null && i == TYPE_HEADER){
            return new ViewHolder(mHeaderView);
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.terclassdynamicsitem,
                viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Header holders have null fields, so binding must stop here.
        if(getItemViewType(i) == TYPE_HEADER)
            return;

        // With a header, layout position 3 maps to list index 2; without one it stays 3.
        final int pos = getRealPosition(viewHolder);

        viewHolder.title.setText(list.get(pos).getTitle());
        viewHolder.sendertime.setText(list.get(pos).getAddDate());
        viewHolder.num.setText(Html.fromHtml("<font color=\"#3399D7\">已签收 88</font>/200"));

        // When no listener was given, rows get no click handler at all.
        if(css != null){
            viewHolder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    css.onItemClick(pos);
                }
            });
        }

    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public int getItemCount() {
        // Five items plus a header gives a count of 6.
        return mHeaderView == null ? list.size() : list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(mHeaderView == null) return TYPE_NORMAL;
        if(position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /*
     * 设置数据
     */
    public void setDataList(List<TeacherClassNewsListInfo> l) {
        // Appends without notifying; null is ignored.
        if (l != null) {
            list.addAll(l);
        }
    }

    /*
    * 清除数据
    */
    public void OnClear() {
        list.clear();
    }

    public List<TeacherClassNewsListInfo> getData() {
        return list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView sendertime;
        TextView num;
        View itemView1;

        ViewHolder(View v) {
            super(v);
            // The header holder skips the lookups and leaves every field null, which matches the
            // early return in onBindViewHolder.
            if(v == mHeaderView){
                return;
            }

            itemView1 = v;
            title = (TextView)v.findViewById(R.id.tvi_news_title);
            date = (TextView)v.findViewById(R.id.tvi_classnotice_date);
            num = (TextView)v.findViewById(R.id.tvi_classnotice_qdnum);
            sendertime = (TextView)v.findViewById(R.id.tvi_news_sendertime);
        }
    }

    public interface onItemOnclick {
        public void onItemClick(int position);
    }
}
