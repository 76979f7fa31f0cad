/*
 * Uses the same row layout and ViewHolder recycling as LXCAdapter, but the right-hand text depends
 * on type and each row reports clicks through itemCallback. Type "0" shows the item's state and
 * type "1" shows its score with a suffix. Any other type leaves whatever text the recycled view
 * already had. The caller's list is appended to by setDataList and emptied by OnClear.
 */
package com.sylanor.phone.adapter.lx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.lx.lxModel;

import java.util.List;

public class LXUnCAdapter extends BaseAdapter {
    private List<lxModel> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Selects what taskanswertime shows. It is compared with equals on the literal, so a null type
     * matches neither branch.
     */
    String type;

    /**
     * Called on every row click with no null check, so it must be supplied.
     */
    private itemCallback mitemCallback;

    public LXUnCAdapter(Context mContext, List<lxModel> mDatas,String type,itemCallback mitemCallback) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.type=type;

        this.mitemCallback=mitemCallback;
        mInflater = LayoutInflater.from(mContext);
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

    public void setDataList(List<lxModel> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    public void OnClear() {
        mDatas.clear();
    }

    public List<lxModel> getData() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lx_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.taskname.setText("课程："+mDatas.get(position).getCoursename());
        // Example: with type "1" and a score of 85 the text becomes "85分".
        if("0".equals(type)){
            holder.taskanswertime.setText(mDatas.get(position).getState());
        }else if("1".equals(type)){
            holder.taskanswertime.setText(mDatas.get(position).getScores()+"分");
        }

        holder.classtype.setText("["+mDatas.get(position).getClasstype()+"]");
        holder.time.setText("下发时间："+mDatas.get(position).getStartTime());
        holder.name.setText(mDatas.get(position).getHomeworkname());

        // A new listener is set on each bind, so a recycled row reports the item at its current
        // position. The position parameter is final so that the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mitemCallback.itemClick(mDatas.get(position));
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView time;
        TextView name;
        TextView classtype;
        TextView taskname;
        TextView taskanswertime;

        public ViewHolder(View convertView) {
            time = (TextView) convertView.findViewById(R.id.tev_time);
            name = (TextView) convertView.findViewById(R.id.tev_name);
            classtype=(TextView)convertView.findViewById(R.id.tev_classtype);
            taskname=(TextView)convertView.findViewById(R.id.tev_taskname);
            taskanswertime=(TextView)convertView.findViewById(R.id.tev_taskanswertime);
        }

    }


    /**
     * Implemented by the host to receive the lxModel of a tapped row.
     */
    public interface itemCallback{
        void itemClick(lxModel lxBean);
    }



}
