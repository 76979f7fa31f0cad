/*
 * Binds TaskInfo records to the task_item layout like AlreadyCorrectingAdapter does, except the
 * last line reports how many submissions still await review. Rows show title, reference minutes,
 * start and end time, class with head count, and the submitted and pending counts. The
 * constructor's list is the live data, which setDataList appends to, OnClear empties and getData
 * exposes. The caller must notify the adapter after any of these.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.yzy.TaskInfo;

import java.util.List;

public class NoCorrectingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so callers holding the same list see every append and clear. It must not
     * be null, because getCount reads its size.
     */
    private List<TaskInfo> mDatas;

    private LayoutInflater mInflater;

    public NoCorrectingAdapter(Context context, List<TaskInfo> datas) {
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
        // Creates the row and holder only when nothing is recycled; a reused row gets its holder
        // back from the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.taskname.setText(mDatas.get(position).getTitle());
        // Wraps the answer time in a label and a minute unit, e.g. 30 gives "参考时间：30分钟".
        viewHolder.taskanswertime.setText("参考时间：" + mDatas.get(position).getAnswerTime() + "分钟");
        viewHolder.taskreleasetime.setText("开始时间：" + mDatas.get(position).getReleaseTime());
        viewHolder.taskenddate.setText("结束时间：" + mDatas.get(position).getSubmitEndDate());
        viewHolder.taskclassinfo.setText(mDatas.get(position).getClassname() + "/" + "共"
                + mDatas.get(position).getNumber() + "人");
        // Takes the pending count from getNotreviewnumber and puts it in one string with the
        // submitted count, separated by spaces.
        viewHolder.taskinformation.setText("提交" + mDatas.get(position).getSubmitnumber() + "人   "
                + "待批改" + mDatas.get(position).getNotreviewnumber() + "人");
        return convertView;
    }

    private class ViewHolder {
        TextView taskname;
        TextView taskanswertime;
        TextView taskreleasetime;
        TextView taskenddate;
        TextView taskclassinfo;
        TextView taskinformation;

        public ViewHolder(View view) {
            this.taskname = (TextView) view.findViewById(R.id.tev_taskname);
            this.taskanswertime = (TextView) view.findViewById(R.id.tev_taskanswertime);
            this.taskreleasetime = (TextView) view.findViewById(R.id.tev_taskreleasetime);
            this.taskenddate = (TextView) view.findViewById(R.id.tev_taskenddate);
            this.taskclassinfo = (TextView) view.findViewById(R.id.tev_taskclassinfo);
            this.taskinformation = (TextView) view.findViewById(R.id.tev_taskinformation);
        }
    }


    /**
     * Appends the new items after the existing ones and ignores a null argument.
     */
    public void setDataList(List<TaskInfo> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    public void OnClear() {
        this.mDatas.clear();
    }

    public List<TaskInfo> getData() {
        return mDatas;
    }

}
