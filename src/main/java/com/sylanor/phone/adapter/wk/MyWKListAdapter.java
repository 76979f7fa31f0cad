/*
 * Feeds a ListView with ClassRoomInfo rows, each showing title, date, subject name and a cover
 * image, and reuses inflated rows through a holder kept in each row's tag. The constructor keeps
 * the caller's list by reference, so setDataList, OnClear and getData act on that same list. None
 * of them redraws, so the owner must call notifyDataSetChanged afterwards. An issued marker is
 * shown only for state "3" rows, and only when the global user type is "9" and this adapter's type
 * is "0".
 */
package com.sylanor.phone.adapter.wk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mylibrary.util.PicassoUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.wk.ClassRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MyWKListAdapter extends BaseAdapter {
    private List<ClassRoomInfo> list = new ArrayList<ClassRoomInfo>();
    private Activity context;

    /**
     * Mode string fixed in the constructor; only its value "0" matters, when getView decides on
     * the issued marker.
     */
    String type;

    public MyWKListAdapter(Activity context, String  type, List<ClassRoomInfo> list) {
        this.context = context;
        this.list = list;
        this.type=type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends rather than replaces, so a further page of results adds to the existing rows; a null
     * page is ignored.
     */
    public void setDataList(List<ClassRoomInfo> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<ClassRoomInfo> getData() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecentViewHolder v;
        // A row is inflated and its child views looked up only when no recycled view is offered;
        // later binds take the cached holder from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = new RecentViewHolder();
            convertView = mInflater.inflate(R.layout.wk_item, null);
            v.wk_title = (TextView) convertView.findViewById(R.id.tvi_wk_title);
            v.wk_sendertime = (TextView) convertView.findViewById(R.id.tvi_wk_sendertime);
            v.wk_catalog = (TextView) convertView.findViewById(R.id.tvi_wk_catalog);
            v.wk_issued = (TextView) convertView.findViewById(R.id.tvi_wk_issued);
            v.wk_icon = (ImageView) convertView.findViewById(R.id.img_wk_icon);
            convertView.setTag(v);
        } else {
            v = (RecentViewHolder) convertView.getTag();
        }

        v.wk_title.setText(list.get(position).getTitle());
        v.wk_sendertime.setText(list.get(position).getAddDate());
        v.wk_catalog.setText(list.get(position).getSubjectName());

        // Visibility is set only under this condition; otherwise this bind leaves the marker as
        // the layout or an earlier bind set it.
        if("9".equals(Setting.usertype)&&"0".equals(type)) {
            if ("3".equals(list.get(position).getState())) {
                v.wk_issued.setVisibility(View.VISIBLE);
            }else{
                v.wk_issued.setVisibility(View.GONE);
            }
        }
        // A cover containing "http" is used as given; any other value, such as a relative path,
        // gets Const.Url prepended. The default cover drawable serves as both placeholder and
        // error image.
        if(list.get(position).getCover().contains("http")) {
            PicassoUtils.loadIMG(context,v.wk_icon,list.get(position).getCover(),R.drawable.weikemoren,R.drawable.weikemoren);
        }else {
            PicassoUtils.loadIMG(context,v.wk_icon, Const.Url+list.get(position).getCover(),R.drawable.weikemoren,R.drawable.weikemoren);
        }
        return convertView;
    }

    class RecentViewHolder {
        TextView wk_title;//标题
        TextView wk_sendertime;//发送时间
        TextView wk_catalog;//分类
        TextView wk_issued;
        ImageView wk_icon;//图标
    }
}
