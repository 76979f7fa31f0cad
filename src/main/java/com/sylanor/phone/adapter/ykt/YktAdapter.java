/*
 * Shows a list of YktModel entries, each with a drawable icon and a title. A tap on an entry's
 * container layout passes the model and its position to OnCustomItemClick. The list is kept by
 * reference from the constructor, and there is no setter. Changes the caller makes to that list
 * therefore appear only after the caller notifies the adapter.
 */
package com.sylanor.phone.adapter.ykt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.model.ykt.YktModel;

import java.util.List;

public class YktAdapter extends BaseAdapter {
    private Context mContext;
    private List<YktModel> mDatas;
    private OnCustomItemClick<YktModel> mOnCustomItemClick;
    private LayoutInflater mInflater;

    public YktAdapter(Context context, List<YktModel> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Keeps the caller's list without copying it.
        this.mDatas = datas;
    }

    public void setOnCustomItemClick(OnCustomItemClick<YktModel> onCustomItemClick) {
        this.mOnCustomItemClick = onCustomItemClick;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the holder is set up, so the click listener below captures this exact model.
        final YktModel info = mDatas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ykt_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // info.icon is used as a drawable resource id.
        holder.mSubResImg.setImageResource(info.icon);
        holder.mSubNameTv.setText(info.title);

        // Attached to the row's container layout, so taps on either the icon or the title count;
        // it is replaced on each bind.
        holder.mSubItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (mOnCustomItemClick != null) {
                    mOnCustomItemClick.onCustomClick(info, position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView mSubResImg;
        TextView mSubNameTv;
        LinearLayout mSubItem;

        public ViewHolder(View convertView) {
            mSubResImg = (ImageView) convertView.findViewById(R.id.iv_ykt_main);
            mSubNameTv = (TextView) convertView.findViewById(R.id.tv_ykt_main);
            mSubItem = (LinearLayout) convertView.findViewById(R.id.llayout_ykt_main);
        }
    }
}
