/*
 * Lists group search results. Each row shows a GroupInfo's name, its member count written as
 * "/N人/" (an ExistNum of 12 gives "/12人/"), an optional address, its introduction and its manager.
 * It also loads the group icon from a URL built from Api.USERICON and the group's HxGroupid. Rows
 * are recycled through a holder kept in the view tag, and every field is rewritten on each bind so
 * no value is left over from a previous group. The list is shared with the caller; it grows
 * through setDataList and empties through OnClear, after which the caller must refresh the view.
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
import com.hyphenate.easeui.utils.Validate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class SearchGroAdapter extends BaseAdapter {

    private Activity context;
    private List<GroupInfo> list = new ArrayList<GroupInfo>();

    private DisplayImageOptions options;


    public SearchGroAdapter(Activity context,
                            List<GroupInfo> list) {
        super();
        this.context = context;
        this.list = list;
        // Prints the list size to standard output; a null list fails here, before options is
        // built.
        System.out.println("list长度是hi--------------------"+list.size());
        // The mr_qtx drawable is given for all three image arguments of the display options used
        // when loading icons in getView.
        options = LoaderImage.initOptions(R.drawable.mr_qtx, R.drawable.mr_qtx, R.drawable.mr_qtx, false, true, 0);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }
    public void setDataList(List<GroupInfo> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }
    public void OnClear() {
        list.clear();
    }
    public List<GroupInfo>  getData() {
        return list;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        RecentViewHolder holder = null;
        // Without a recycled row, the layout is inflated and its six views are found once into a
        // holder stored as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            convertView = mInflater.inflate(
                    R.layout.search_group_item, null);
            holder.groupname = convertView
                    .findViewById(R.id.tvi_serach_groupname);
            holder.groupnum = convertView
                    .findViewById(R.id.tvi_serach_groupnum);
            holder.address = convertView
                    .findViewById(R.id.tvi_serach_address);
            holder.groupintroduce = convertView
                    .findViewById(R.id.tvi_serach_groupintroduce);
            holder.manager = convertView
                    .findViewById(R.id.tev_manager);
            holder.icon = convertView
                    .findViewById(R.id.img_serach_groupicon);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        //搜索群列表标题
        holder.groupname.setText(list.get(position).getGroupName());
        //搜索群列表人数
        holder.groupnum.setText("/"+list.get(position).getExistNum()+"人/");
       // 搜索群地址
        if (Validate.isEmpty(list.get(position).getAddress())){
            // An empty address hides the view with GONE so it takes no space. The else branch must
            // set VISIBLE again because a recycled row may have been hidden for an earlier group.
            holder.address.setVisibility(View.GONE);
        }else{
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(list.get(position).getAddress());
        }


        //搜索群介绍
        holder.groupintroduce.setText(list.get(position).getGroupInfo());
        //搜索群管理员
        holder.manager.setText("管理员："+list.get(position).getManager());

        // The URL is Api.USERICON followed by the HxGroupid and ".jpg", so a group with id g1
        // loads Api.USERICON + "g1.jpg". The shared ImageLoader instance places the image into
        // holder.icon when it arrives.
        ImageLoader.getInstance().displayImage(
                        Api.USERICON
                                + list.get(position).getHxGroupid() + ".jpg",
                holder.icon, options, new AnimateFirstDisplayListener());
        return convertView;
    }

    /**
     * Holds the views found in a row, so that rebinding a recycled row needs no further lookups.
     */
    class RecentViewHolder {
        private TextView groupname, groupnum, groupintroduce, manager, address;
        private ImageView icon;
    }
}
