/*
 * Supplies one row per String in its list, built from the selectsendnoticlass_item layout. getView
 * inflates each row and caches its title, class count, person count and select views in a holder.
 * It fills none of these texts from the list, so the strings only decide how many rows appear.
 * Tapping a row's select view shows a toast with that view's tag. The list is the caller's own
 * object, appended to by setDataList and emptied by OnClear.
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
import com.sylanor.phone.R;
import com.sylanor.phone.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class SelSendNotiClassAdapter extends BaseAdapter {
    private Activity context;
    private List<String> list = new ArrayList<String>();
    private DisplayImageOptions options;


    /**
     * list must be non-null, since getCount reads it directly; it is stored as given, not copied.
     */
    public SelSendNotiClassAdapter(Activity context,
                                   List<String> list) {
        super();
        this.context = context;
        this.list = list;
        options = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);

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
     * Adds a non-null batch to the end of the shared list; a null batch is ignored.
     */
    public void setDataList(List<String> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<String> getData() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        RecentViewHolder holder = null;
        // The holder, the tag and the click listener are all set up only on this inflation path.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            convertView = mInflater.inflate(
                    R.layout.selectsendnoticlass_item, null);
            holder.title = convertView
                    .findViewById(R.id.tvi_title);
            holder.classnum = convertView
                    .findViewById(R.id.tvi_classnum);
            holder.personnum = convertView
                    .findViewById(R.id.tvi_personnum);
            holder.isselect = convertView
                    .findViewById(R.id.tvi_select);
            convertView.setTag(holder);
            // 可以选择
            holder.isselect.setTag(position);
            // The tag is set only when a row is first inflated, so the toast shows the position
            // that row was created for; rebinding the row to another position leaves the tag as it
            // was.
            holder.isselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "" + turns the Integer tag into text, so a row created at position 3 shows
                    // "3".
                    ToastManager.instance().show(context,
                            "" + v.getTag(), 8);
                }
            });
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class RecentViewHolder {
        private TextView classnum, title, personnum;
        private ImageView isselect;
    }

    public void setAllSelect(Boolean isSelect) {

    }
}
