/*
 * Drives an ExpandableListView in which each group is a NotificationListModel showing its time,
 * and each child is an entry from that group's getList. A child row shows the entry's summary and
 * notice title. Rows are reused when offered, but their child views are looked up again on every
 * call. Tapping a child puts that entry's id and state in a Bundle and hands it to
 * ActivityUtils.jump with Notification_content_Activity. Each row is also tagged with its group
 * and child index, and a group row stores -1 as its child index. The list is the caller's own,
 * changed in place by setDataList and OnClear.
 */
package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yjt.Notification_content_Activity;
import com.sylanor.phone.model.NotificationListModel;
import com.sylanor.phone.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private List<NotificationListModel> list = new ArrayList<NotificationListModel>();
    private DisplayImageOptions options;

    public NotificationAdapter(Activity context,
                               List<NotificationListModel> list) {
        super();
        this.context = context;
        this.list = list;
        options = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group's inner list must be non-null; getChildrenCount and getChildView read the
        // same list.
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int parentCount, final int childCount, boolean isLastChild,
                             View convertView, ViewGroup arg4) {
        TextView noticecon, noticestaus, sendername;
        ImageView logo;
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_item,
                    null);
        }
        // A new listener is attached on every bind, replacing the one a recycled row carried, so
        // the captured parentCount and childCount match the entry now shown. The id and state are
        // read from the list at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(parentCount).getList().get(childCount).getId());
                bundle.putString("state", list.get(parentCount).getList().get(childCount).getState());
                ActivityUtils.jump(context, Notification_content_Activity.class, 0, bundle);
            }
        });
        noticecon = convertView
                .findViewById(R.id.tvi_notification_content);
        noticestaus = convertView
                .findViewById(R.id.tvi_notification_staus);
        sendername = convertView
                .findViewById(R.id.tvi_notification_sendername);
        logo = convertView
                .findViewById(R.id.img_notification_icon);

        noticecon.setText(list.get(parentCount).getList().get(childCount).getSummary());
        sendername.setText(list.get(parentCount).getList().get(childCount).getNoticeTitle());
        // INVISIBLE hides the status text but keeps its space in the row layout.
        noticestaus.setVisibility(View.INVISIBLE);

       //为view打上标记
        convertView.setTag(R.layout.notification_time, parentCount);
        convertView.setTag(R.layout.notification_item, childCount);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup arg3) {
        TextView time;
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_time,
                    null);
        }
        time = convertView
                .findViewById(R.id.tvi_notification_time);
        // The time view's own untyped tag holds the group position, separate from the two keyed
        // tags on the row.
        time.setTag(groupPosition);
        // An empty listener still makes the time text clickable, so taps on the text itself are
        // taken by this listener rather than being handled as a tap on the group row.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        convertView.setTag(R.layout.notification_time, groupPosition);
        // -1 under the item key marks this row as a group row, since child rows always store an
        // index of 0 or more.
        convertView.setTag(R.layout.notification_item, -1);
        time.setText(list.get(groupPosition).getTime());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning false keeps the list from treating children as selectable; child taps are
        // handled by the listener set in getChildView.
        return false;
    }

    public void setDataList(List<NotificationListModel> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<NotificationListModel> getData() {
        return list;
    }

}
