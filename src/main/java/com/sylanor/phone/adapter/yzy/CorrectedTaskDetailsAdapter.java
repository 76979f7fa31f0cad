/*
 * Lists per-student results of one task: order, name, score, answer time in whole minutes, a
 * signature mark and an avatar fetched by the universal image loader. The display options are
 * built once in the constructor and reused by every row's image request. The list passed to the
 * constructor becomes the backing list, which setDataList appends to, OnClear empties and getData
 * returns.
 */
package com.sylanor.phone.adapter.yzy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yzy.TaskDetailsInfo;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class CorrectedTaskDetailsAdapter extends BaseAdapter {
    private List<TaskDetailsInfo> list = new ArrayList<TaskDetailsInfo>();
    private Activity context;
    /**
     * Built once with the same drawable in all three resource slots and shared by all rows, so
     * getView never rebuilds options.
     */
    private DisplayImageOptions options;

    public CorrectedTaskDetailsAdapter(Activity context, List<TaskDetailsInfo> list) {
        this.context = context;
        this.list = list;
        options = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr,
                false, true, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RecentViewHolder holder;
        // Inflates a new row only when no recycled view is passed in, looks up the six views once,
        // and caches them in the tag for later binds.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            view = inflater.inflate(R.layout.task_details_item, null);
            holder.order = (TextView) view.findViewById(R.id.task_order);
            holder.name = (TextView) view.findViewById(R.id.task_name);
            holder.scores = (TextView) view.findViewById(R.id.task_scores);
            holder.allsecond = (TextView) view.findViewById(R.id.task_allsecond);
            holder.icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.task_signature = (TextView) view.findViewById(R.id.tev_task_signature);
            view.setTag(holder);
        } else {
            holder = (RecentViewHolder) view.getTag();
        }
        holder.order.setText(list.get(position).getOrder());
        holder.name.setText(list.get(position).getName());
        holder.scores.setText(list.get(position).getScores());
        // AllSecond holds seconds as a string and is turned into whole minutes by integer
        // division, so "125" shows 2 and anything under "60" shows 0. Integer.parseInt throws
        // NumberFormatException for a null, empty or non-numeric value, and that exception escapes
        // getView.
        holder.allsecond.setText(Integer.parseInt(list.get(position).getAllsecond()) / 60 + "");

        // Only a Signature of exactly "1" shows the mark; both branches set visibility so recycled
        // rows do not keep it.
        if ("1".equals(list.get(position).getSignature())) {
            holder.task_signature.setVisibility(View.VISIBLE);
        } else {
            holder.task_signature.setVisibility(View.GONE);
        }
        // The avatar URL is Api.USERICON followed by the account and ".jpg", e.g. account "s01"
        // gives USERICON + "s01.jpg". Each bind issues a request for the current row's account
        // into the recycled ImageView.
        ImageLoader.getInstance().displayImage(Api.USERICON +
                list.get(position).getAccounts() + ".jpg", holder.icon, options, new AnimateFirstDisplayListener());
        return view;
    }

    /**
     * 存放控件
     */
    class RecentViewHolder {
        TextView order; // 排序
        TextView name;// 姓名
        TextView scores; // 得分
        TextView allsecond; // 答题时间
        ImageView icon;// 头像
        TextView task_signature;//批阅签名
    }


    /**
     * Appends to the backing list and ignores null; call OnClear first to replace the contents,
     * then notify the adapter.
     */
    public void setDataList(List<TaskDetailsInfo> datas) {
        if (datas != null) {
            this.list.addAll(datas);
        }
    }

    public void OnClear() {
        this.list.clear();
    }

    public List<TaskDetailsInfo> getData() {
        return list;
    }
}
