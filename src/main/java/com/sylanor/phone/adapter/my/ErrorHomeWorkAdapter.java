/*
 * Lists wrong-answer homework records in a ListView, one row per ErrorTaskListInfo. The adapter
 * holds the caller's list object itself. setDataList appends to that same list and OnClear empties
 * it, and neither calls notifyDataSetChanged. getView reuses rows through a ViewHolder stored as
 * the row's tag.
 */
package com.sylanor.phone.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.my.ErrorTaskListInfo;

import java.util.List;

public class ErrorHomeWorkAdapter extends BaseAdapter {
    private static final String TAG = "ErrorHomeWorkAdapter";

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Must not be null, since getCount calls size on it. The list is shared with whoever passed it
     * in.
     */
    private List<ErrorTaskListInfo> mDatas;

    public ErrorHomeWorkAdapter(Context context, List<ErrorTaskListInfo> datas) {
        mContext = context;
        mDatas = datas;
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
    
    public void setDataList(List<ErrorTaskListInfo> infos) {
        if (infos != null) {
            // Appends rather than replaces. A null argument is ignored.
            mDatas.addAll(infos);
        }

    }

    public void OnClear() {
        mDatas.clear();
    }

    public List<ErrorTaskListInfo> getData(){
    	return  mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating with the parent and false applies the list's layout params without adding
            // the row to the parent.
            convertView = mInflater.inflate(R.layout.errortask_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ErrorTaskListInfo info = mDatas.get(position);
        vh.title.setText(info.title);
        vh.adddate.setText(info.adddate);
        // Shows the wrong count over the total, so 3 and 10 give 错题数量：3/10. The error rate line
        // then appends a percent sign to wrongs as it is.
        vh.wrongnum.setText("错题数量："+info.wrongnum+"/"+info.totalnum);
        vh.wrongs.setText("错误率："+info.wrongs+"%");
        vh.scores.setText("成绩："+info.scores);

        return convertView;
    }

    /**
     * Caches the five text views, so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
    	TextView title;
    	TextView adddate;
    	TextView scores;
    	TextView wrongs;
    	TextView wrongnum;

        public ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.tev_title);
            adddate = (TextView) v.findViewById(R.id.tev_adddate);
            wrongnum = (TextView) v.findViewById(R.id.tev_wrongnum);
            wrongs = (TextView) v.findViewById(R.id.tev_wrongs);
            scores = (TextView) v.findViewById(R.id.tev_scores);
        }
    }
}
