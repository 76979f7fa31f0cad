/*
 * Shows one row per StuListBean in the yzy_hw_list_comm_item layout, with submit time, name, a
 * review-state marker and a signature label. The Review string chooses between a state icon and a
 * score text, and Signature decides whether the label shows. The list given to the constructor is
 * kept and changed in place by setDataList and OnClear, and getData returns that same list.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.yzy.StuListBean;

import java.util.List;

public class CommitAdapter extends BaseAdapter {
    private Context mContext;
    private List<StuListBean> mDatas;
    private LayoutInflater mInflater;

    public CommitAdapter(Context mContext, List<StuListBean> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches a ViewHolder only when no recycled row is passed in; otherwise it
        // reuses the holder stored in the row's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.yzy_hw_list_comm_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StuListBean stuListBean = mDatas.get(position);
        holder.mTime.setText(stuListBean.SubmitTime);
        holder.mName.setText(stuListBean.name);
        // For Review codes "1" and "3", the state icon shows with different drawables and the
        // score is hidden. For "2", the icon is hidden and the score shows with a 分 suffix, e.g.
        // Scores 85 gives "85分". Putting the literal first in equals means a null Review matches
        // no branch instead of throwing.
        if ("1".equals(stuListBean.Review)) {
            holder.mStateIcon.setVisibility(View.VISIBLE);
            holder.scores.setVisibility(View.GONE);
//            未评过分
            holder.mStateIcon.setImageResource(R.drawable.wpg);
        } else if ("3".equals(stuListBean.Review)) {
//          没批完
            holder.mStateIcon.setVisibility(View.VISIBLE);
            holder.scores.setVisibility(View.GONE);
            holder.mStateIcon.setImageResource(R.drawable.bfpg);
        } else if ("2".equals(stuListBean.Review)) {
//          评过分
            holder.mStateIcon.setVisibility(View.GONE);
            holder.scores.setVisibility(View.VISIBLE);
            holder.scores.setText(stuListBean.Scores + "分");
        }

//仅在签名为“1”时显示
        if ("1".equals(stuListBean.Signature)) {
            holder.signature.setVisibility(View.VISIBLE);
        } else {
            holder.signature.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        TextView mTime;
        TextView mName;
        ImageView mStateIcon;
        //        评分
        TextView scores;
        TextView signature;

        public ViewHolder(View view) {
            mTime = (TextView) view.findViewById(R.id.tv_yzy_comm_time);
            mName = (TextView) view.findViewById(R.id.tv_yzy_comm_name);
            mStateIcon = (ImageView) view.findViewById(R.id.iv_yzy_comm_state);
            scores = (TextView) view.findViewById(R.id.tv_yzy_comm_scores);
            signature = (TextView) view.findViewById(R.id.tv_yzy_comm_signature);
        }
    }

    /**
     * Appends to the shared list and ignores null; the rows update only after the caller notifies
     * the adapter.
     */
    public void setDataList(List<StuListBean> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    /**
     * Empties the caller's list in place, so any other holder of that list sees it empty too.
     */
    public void OnClear() {
        this.mDatas.clear();
    }

    public List<StuListBean> getData() {
        return mDatas;
    }


}
