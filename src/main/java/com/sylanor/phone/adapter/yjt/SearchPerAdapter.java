/*
 * Lists person search results. Each row shows a SearchUserInfo's user name, account and class
 * name, and loads an icon whose URL is built from Api.USERICON and the account. Rows are recycled
 * through a holder kept in the view tag, and all three texts and the icon are set again on each
 * bind. The list is the caller's own object, appended to by setDataList and emptied by OnClear,
 * with any refresh left to the caller.
 */
package com.sylanor.phone.adapter.yjt;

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
import com.sylanor.phone.model.yjt.SearchUserInfo;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPerAdapter extends BaseAdapter {

    private Activity context;
    private List<SearchUserInfo> list = new ArrayList<SearchUserInfo>();

    private DisplayImageOptions options;


    /**
     * list must be non-null, since every count and bind reads it; the mr drawable is given for all
     * three image arguments of the icon options.
     */
    public SearchPerAdapter(Activity context,
                            List<SearchUserInfo> list) {
        super();
        this.context = context;
        this.list = list;
        options = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }
    /**
     * Appends a non-null batch to the shared list; a null batch leaves it unchanged.
     */
    public void setDataList(List<SearchUserInfo> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }
    public void OnClear() {
        list.clear();
    }
    public List<SearchUserInfo>  getData() {
        return list;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        RecentViewHolder holder = null;
        // Only a missing convertView leads to inflation and view lookup; otherwise the holder
        // saved in the tag is reused.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            convertView = mInflater.inflate(
                    R.layout.search_person_item, null);
            holder.pername = convertView
                    .findViewById(R.id.tvi_serach_pername);
            holder.pernumber = convertView
                    .findViewById(R.id.tvi_serach_pernumber);
            holder.perintroduce = convertView
                    .findViewById(R.id.tvi_serach_perintroduce);
            holder.icon = convertView
                    .findViewById(R.id.img_per_icon);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        //人 搜索姓名
        holder.pername.setText(list.get(position).getUserName());
        //人 搜索学号
        holder.pernumber.setText(list.get(position).getAccounts());
        //搜索人 班级介绍
        holder.perintroduce.setText(list.get(position).getClassName());

        // The account is used twice: as the displayed number text and as the icon file name. An
        // account s01 loads Api.USERICON + "s01.jpg".
        ImageLoader.getInstance().displayImage(
                        Api.USERICON + list.get(position).getAccounts() + ".jpg",
                holder.icon, options, new AnimateFirstDisplayListener());
        return convertView;
    }

    class RecentViewHolder {
        TextView pername, pernumber, perintroduce;
        ImageView icon;
    }
}
