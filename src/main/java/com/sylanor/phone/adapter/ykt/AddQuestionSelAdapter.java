/*
 * Supplies the option list of a popup in which each row is a single TextView with one string.
 * Tapping the text passes the string and its position to OnCustomItemClick. setDatas replaces the
 * list and refreshes the view. getCount reads mDatas directly, so setDatas must run before the
 * list asks for its count.
 */
package com.sylanor.phone.adapter.ykt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;

import java.util.List;

/**
 * 添加问卷的选项选择adapter
 */
public class AddQuestionSelAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private OnCustomItemClick<String> mOnCustomItemClick;

    public AddQuestionSelAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<String> datas) {
        this.mDatas = datas;
        // Refreshes at once, so the popup shows the new options without any extra call.
        notifyDataSetChanged();
    }

    public void setOnCustomItemClick(OnCustomItemClick<String> onCustomItemClick) {
        this.mOnCustomItemClick = onCustomItemClick;
    }

    @Override
    public int getCount() {
        // mDatas starts null, so this needs setDatas to have run first.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        //得到每一个数据选项
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            // Inflating with the parent but not attaching keeps the item's layout parameters.
            convertView = mInflater.inflate(R.layout.ykt_add_question_sel_popup_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //绑定数据
        holder.mTitle.setText(mDatas.get(position));

        // The listener is placed on the text view, not the whole row, and is replaced on each bind
        // with the current position.
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps do nothing.
                if (mOnCustomItemClick != null) {
                    mOnCustomItemClick.onCustomClick(mDatas.get(position), position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView mTitle;

        public ViewHolder(View convertView) {
            mTitle = (TextView)convertView.findViewById(R.id.tv_add_question_sel_popup);
        }
    }
}
