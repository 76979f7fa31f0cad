/*
 * Lists a student's submitted tasks with score, start and end time, and recommended versus actual
 * minutes, and handles taps on rows. Two callbacks come in through the constructor. itemCallback
 * receives the row's StudentTsakInfo when the whole row is tapped, and Callback receives the
 * signature button, whose tag holds the row position. The roleId value read through ShareUtils
 * decides which signature control is managed: "10" uses a label, "12" uses a button. The caller's
 * list backs setDataList, OnClear and getData.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.R;
import com.sylanor.phone.model.yzy.StudentTsakInfo;

import java.util.List;

public class StudentCommitAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentTsakInfo> mDatas;
    private LayoutInflater mInflater;
    /**
     * Both callbacks are invoked directly from click listeners, so each must be non-null whenever
     * the view it serves can be tapped.
     */
    private Callback mCallback;
    private itemCallback mitemCallback;

    public StudentCommitAdapter(Context context, List<StudentTsakInfo> datas, Callback mCallback, itemCallback mlistener) {
        this.mContext = context;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
        this.mitemCallback = mlistener;
        this.mCallback = mCallback;
    }

    /**
     * Receives the clicked signature button. Its tag is the Integer row position set in getView,
     * which the receiver can use to find the item.
     */
    public interface Callback {
        void click(View v);
    }

    public interface itemCallback {
        void itemClick(StudentTsakInfo info);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yzy_studenttask_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tagging the button with the position on every bind keeps the tag correct when a recycled
        // row moves to another item; Callback receivers rely on that tag.
        viewHolder.signaturebut.setTag(position);
        viewHolder.taskname.setText(mDatas.get(position).homeworkname);
        viewHolder.taskanswertime.setText(mDatas.get(position).Scores + "分");
        viewHolder.taskreleasetime.setText("开始时间：" + mDatas.get(position).StartTime);
        viewHolder.taskenddate.setText("结束时间：" + mDatas.get(position).EndTime);
        // Rounds AllSecond up to whole minutes with a minimum of one, e.g. "0" and "59" give 1,
        // "60" gives 1, "61" gives 2 and "150" gives 3. When Validate.isEmpty reports the value
        // empty, 0 is shown. A non-numeric value makes parseInt throw NumberFormatException.
        int totalTime = 0;
        if (!Validate.isEmpty(mDatas.get(position).AllSecond)) {
            totalTime = Integer.parseInt(mDatas.get(position).AllSecond) / 60;
            if (totalTime == 0) {
                totalTime = 1;
            } else if (Integer.parseInt(mDatas.get(position).AllSecond) % 60 > 0) {
                totalTime++;
            }
        }
        viewHolder.taskinformation.setText("推荐用时：" + mDatas.get(position).answertime + "分     实际用时：" + totalTime + "分");
        // Read on every bind. For values other than "10" and "12", neither branch below runs, so
        // neither signature control is touched.
        String roleId = ShareUtils.getString("roleId", "");
        String signature = mDatas.get(position).Signature;

        if ("10".equals(roleId)) {
            if ("1".equals(signature)) {
                //仅在签名为1时显示
                viewHolder.signaturetev.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signaturetev.setVisibility(View.GONE);
            }
        } else if ("12".equals(roleId)) {
            // For this role, the button is hidden once Signature is "1" and shown for any other
            // value, including null.
            if ("1".equals(signature)) {
                viewHolder.signaturebut.setVisibility(View.GONE);
            } else {
                viewHolder.signaturebut.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on each bind and replaces the previous one. It passes the
            // button itself, so the receiver reads the position from the button's tag.
            viewHolder.signaturebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.click(v);
                }
            });

        }
        // Captures this bind's final position and is replaced on every rebind, so a recycled row
        // reports its current item. The item is looked up at click time, so the list must still
        // hold that index when the row is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mitemCallback.itemClick(mDatas.get(position));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView taskname;
        TextView taskanswertime;
        TextView taskreleasetime;
        TextView taskenddate;
        TextView taskinformation;
        //        签名
        TextView signaturetev;
        Button signaturebut;

        public ViewHolder(View view) {
            taskname = (TextView) view.findViewById(R.id.tev_taskname);
            taskanswertime = (TextView) view.findViewById(R.id.tev_taskanswertime);
            taskreleasetime = (TextView) view.findViewById(R.id.tev_taskreleasetime);
            taskenddate = (TextView) view.findViewById(R.id.tev_taskenddate);
            taskinformation = (TextView) view.findViewById(R.id.tev_taskinformation);
            signaturetev = (TextView) view.findViewById(R.id.tev_yzy_signature);
            signaturebut = (Button) view.findViewById(R.id.but_signature);
        }
    }


    /**
     * Appends to the caller's list and ignores null; the caller must notify the adapter for new
     * rows to appear.
     */
    public void setDataList(List<StudentTsakInfo> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    public void OnClear() {
        this.mDatas.clear();
    }

    public List<StudentTsakInfo> getData() {
        return mDatas;
    }

}
