/*
 * Lists students from a StuListBean list, showing each one's account, name and an avatar loaded
 * from a URL built from the account. The adapter works on the caller's list directly: setDataList
 * appends to it, OnClear empties it and getData hands it back. None of them asks the list to
 * redraw, so a refresh has to come from the caller through notifyDataSetChanged.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mylibrary.util.PicassoUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yzy.StuListBean;

import java.util.List;

public class UnCommitAdapter extends BaseAdapter {
    private List<StuListBean> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public UnCommitAdapter(Context context, List<StuListBean> list) {
        mContext = context;
        mDatas = list;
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

    public void setDataList(List<StuListBean> list) {
        if (list != null) {
            this.mDatas.addAll(list);
        }
    }

    public void OnClear() {
        mDatas.clear();
    }

    public List<StuListBean> getData() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {
            // Inflating with the parent but without attaching keeps the item layout's own layout
            // parameters; recycled rows reuse the holder kept in the tag.
            convertView = mInflater.inflate(R.layout.yzy_hw_list_uncomm_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StuListBean detailsBean = mDatas.get(position);

        holder.mAccount.setText(detailsBean.Accounts);
        holder.mName.setText(detailsBean.name);
        // The avatar path is Api.USERICON followed by the account and ".jpg", so account s01 gives
        // Api.USERICON + "s01.jpg". The same R.drawable.mr resource is passed for both image
        // arguments.
        PicassoUtils.loadIMG(mContext, holder.mHeadIcon, Api.USERICON + detailsBean.Accounts
                + ".jpg", R.drawable.mr, R.drawable.mr);

        return convertView;
    }

    private class ViewHolder {
        TextView mName;
        TextView mAccount;
        ImageView mHeadIcon;

        /**
         * Looks the three views up once per inflated row, so getView only has to set text and
         * images.
         */
        public ViewHolder(View convertView) {
            mAccount = (TextView) convertView.findViewById(R.id.tv_yzy_uncomm_acount);
            mName = (TextView) convertView.findViewById(R.id.tv_yzy_uncomm_name);
            mHeadIcon = (ImageView) convertView.findViewById(R.id.iv_yzy_uncomm_head);
        }
    }
}
