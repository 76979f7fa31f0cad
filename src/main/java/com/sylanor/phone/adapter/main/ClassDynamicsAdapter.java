/*
 * Shows class news items in a RecyclerView, optionally preceded by one header view set through
 * setHeaderView. With a header, position 0 is the header and every list index equals the layout
 * position minus one; getItemCount, getItemViewType and getRealPosition all apply this shift. Each
 * normal row shows the title, a formatted date, a sender line and a signed or unsigned label. Row
 * taps report the list index to the onItemOnclick callback. setDataList appends to, and OnClear
 * empties, the list passed to the constructor; neither notifies the RecyclerView, so callers must
 * do that.
 */
package com.sylanor.phone.adapter.main;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.DateFormatUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;

import java.util.List;

/**
 *班级动态
 */
public class ClassDynamicsAdapter extends RecyclerView.Adapter<ClassDynamicsAdapter.ViewHolder> {
    private List<TeacherClassNewsListInfo> list;
    private onItemOnclick listener;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    /**
     * The header changes the item count and view types as soon as it is set, so the RecyclerView
     * needs a notify afterwards if the adapter is already attached.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public ClassDynamicsAdapter(List<TeacherClassNewsListInfo> list, onItemOnclick listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ClassDynamicsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For the header type, the same stored header view is wrapped each time and nothing is
        // inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classdynamicsitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassDynamicsAdapter.ViewHolder holder, final int _position) {
        //还要区分，如果是头部就不处理
        if (getItemViewType(_position) == TYPE_HEADER) {
            return;
        }

        // The list index comes from the holder's layout position: with a header, layout position 3
        // maps to index 2. The index is captured as final so that the click listener reports it.
        final int pos = getRealPosition(holder);

        TeacherClassNewsListInfo m = list.get(pos);
        holder.title.setText(m.getTitle());
        String[] split = m.getAddDate().split("\\s+");
        if (split.length>1) {
            holder.date.setText(DateFormatUtils.getDateTransformation(split[0], "yyyy年MM月dd日"));
            holder.sendertime.setText(m.getUserName()+"老师"+"  于"+split[1]+"发布");
        }
        holder.type.setVisibility(View.VISIBLE);
        // Only state "1" counts as signed and gets a blue label; any other value, including null,
        // shows 未签收 in red.
        if ("1".equals(m.getState())) {
            holder.type.setText("已签收");
            holder.type.setTextColor(Color.parseColor("#23b5eb"));
        }else{
            holder.type.setText("未签收");
            holder.type.setTextColor(Color.parseColor("#F03C23"));
        }

        //条目点击事件
        if (listener != null) {
            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos);
                }
            });
        }

    }

    private int getRealPosition(ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView1;
        TextView title;
        TextView sendertime;
        TextView type;
        TextView date;
        ViewHolder(View itemView) {
            super(itemView);
            //如果是头部就不需要后面的操作
            if (itemView == mHeaderView) return;
            this.itemView1 = itemView;
            title = (TextView) itemView.findViewById(R.id.tvi_news_title);
            sendertime = (TextView) itemView.findViewById(R.id.tvi_news_sendertime);
            type = (TextView) itemView.findViewById(R.id.tvi_news_sendername);
            date = (TextView) itemView.findViewById(R.id.tvi_classnotice_date);
        }

    }

    @Override
    public int getItemCount() {
        //有头部时多出一个 itemview
        return mHeaderView == null ? list.size() : list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public void setDataList(List<TeacherClassNewsListInfo> newDatas) {
        if (null != newDatas) {
            list.addAll(newDatas);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<TeacherClassNewsListInfo> getData() {
        return list;
    }

    public interface onItemOnclick {
        void onItemClick(int _position);
    }

}
