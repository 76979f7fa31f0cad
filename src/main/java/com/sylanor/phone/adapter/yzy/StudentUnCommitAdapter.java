/*
 * Lists a student's unsubmitted tasks in the same yzy_studenttask_item layout as
 * StudentCommitAdapter, but with no click handling, roles or signature controls. Each row shows
 * the task name, a state text, start and end times and the recommended minutes. The constructor's
 * list is kept and changed in place by setDataList and OnClear, and getData returns it.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.yzy.StudentTsakInfo;

import java.util.List;

public class StudentUnCommitAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getView read it directly.
     */
    private List<StudentTsakInfo> mDatas;

    private LayoutInflater mInflater;

    public StudentUnCommitAdapter(Context context, List<StudentTsakInfo> datas) {
        this.mContext = context;
        this.mDatas = datas;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled; otherwise it reuses the holder cached in the
        // row's tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yzy_studenttask_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.taskname.setText(mDatas.get(position).homeworkname);
        // The view that StudentCommitAdapter fills with the score shows the state string here
        // instead.
        viewHolder.taskanswertime.setText(mDatas.get(position).state);
        viewHolder.taskreleasetime.setText("开始时间：" + mDatas.get(position).StartTime);
        viewHolder.taskenddate.setText("结束时间：" + mDatas.get(position).EndTime);
        // Only the recommended time is shown; no actual time is computed in this adapter.
        viewHolder.taskinformation.setText("推荐用时：" + mDatas.get(position).answertime + "分");
        return convertView;
    }

    private class ViewHolder {
        TextView taskname;
        TextView taskanswertime;
        TextView taskreleasetime;
        TextView taskenddate;
        TextView taskinformation;

        public ViewHolder(View view) {
            taskname = (TextView) view.findViewById(R.id.tev_taskname);
            taskanswertime = (TextView) view.findViewById(R.id.tev_taskanswertime);
            taskreleasetime = (TextView) view.findViewById(R.id.tev_taskreleasetime);
            taskenddate = (TextView) view.findViewById(R.id.tev_taskenddate);
            taskinformation = (TextView) view.findViewById(R.id.tev_taskinformation);
        }
    }


    /**
     * Appends the new items and ignores null, so callers replace the contents by calling OnClear
     * first.
     */
    public void setDataList(List<StudentTsakInfo> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    /**
     * Clears the shared list in place; the view updates once the caller notifies the adapter.
     */
    public void OnClear() {
        this.mDatas.clear();
    }

    public List<StudentTsakInfo> getData() {
        return mDatas;
    }


}
