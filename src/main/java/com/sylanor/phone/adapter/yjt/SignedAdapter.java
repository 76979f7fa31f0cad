/*
 * Shows one row per SignaturesNamesInfo, with the account name and either the sign time or the
 * fixed text 未签收. getView reuses rows through a ViewHolder in the tag. It picks the texts and the
 * jz view's visibility from the sign time and the sign role. mDatas is the caller's list, changed
 * in place by setDataList and OnClear.
 */
package com.sylanor.phone.adapter.yjt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.main.SignaturesNamesInfo;

import java.util.List;

public class SignedAdapter extends BaseAdapter {
    private List<SignaturesNamesInfo> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public SignedAdapter(Context context, List<SignaturesNamesInfo> data) {
        mContext = context;
        mDatas = data;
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

    public void setDataList(List<SignaturesNamesInfo> madapaterdatas) {
        if (madapaterdatas != null) {
            mDatas.addAll(madapaterdatas);
        }
    }

    public void OnClear() {
        mDatas.clear();
    }

    public List<SignaturesNamesInfo> getData() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false lets the row's layout parameters be resolved against the
            // list without attaching the row yet.
            convertView = mInflater.inflate(R.layout.signed_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignaturesNamesInfo model = mDatas.get(position);

        // Only an exactly empty sign time takes this branch; a null one falls to the else branch.
        // Here every 家长 is removed from the name, so "A家长" shows as "A".
        if ("".equals(model.getSignTime())) {
            holder.time.setText("未签收");
            holder.name.setText(model.getAccountName().replace("家长",""));
            holder.jz.setVisibility(View.GONE);
        } else {
            holder.time.setText(model.getSignTime());
            // Only sign role "12" shows jz. Each branch sets jz's visibility explicitly because a
            // recycled row may still carry the previous row's state.
            if ("12".equals(model.getSignRole())){
                holder.name.setText(model.getAccountName());
                holder.jz.setVisibility(View.VISIBLE);
            }else{
                holder.jz.setVisibility(View.GONE);
                holder.name.setText(model.getAccountName());
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name, time,jz;

        public ViewHolder(View view) {
            name =  view.findViewById(R.id.tvi_grouping_name);
            time = view.findViewById(R.id.tev_time);
            jz = view.findViewById(R.id.tvi_jzname);
        }
    }
}
