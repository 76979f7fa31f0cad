/*
 * Shows lxModel items as rows of lx_item, writing the course name, state, class type, start time
 * and homework name into five text views. Rows are recycled through a ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated. The data list is the one
 * passed in, and setDataList and OnClear change it in place.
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

public class LXCAdapter extends BaseAdapter {
    private List<lxModel> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public LXCAdapter(Context mContext, List<lxModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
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

    /**
     * Appends to the existing list and ignores null. No notifyDataSetChanged is called here, so
     * the caller must refresh the list view.
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent for layout params but with attachToRoot false, because
            // the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.lx_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.taskname.setText("课程："+mDatas.get(position).getCoursename());
        holder.taskanswertime.setText(mDatas.get(position).getState());
        // The class type is wrapped in brackets, so a value of A is shown as [A].
        holder.classtype.setText("["+mDatas.get(position).getClasstype()+"]");
        holder.time.setText("提交时间："+mDatas.get(position).getStartTime());
        holder.name.setText(mDatas.get(position).getHomeworkname());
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
}
