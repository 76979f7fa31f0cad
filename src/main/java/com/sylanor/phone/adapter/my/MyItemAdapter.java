/*
 * Builds the rows of a menu from WodeInfo entries, each with an icon and a title. A tap on a row
 * is forwarded, with its position, to an OnCustomItemClick callback. Setting.usertype is read on
 * every bind and decides which rows show the extra header view. For types "9" and "10" that is
 * positions 0 and 2, and for "12" it is positions 0 and 3. For any other type the header's
 * visibility is not touched, so a row keeps whatever its layout or the recycled view last set.
 */
package com.sylanor.phone.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.WodeInfo;

import java.util.List;

public class MyItemAdapter extends BaseAdapter {
    private static final String TAG = "MyItemAdapter";

    private LayoutInflater mInflater;

    private Context mContext;

    private List<WodeInfo> mDatas;
    /**
     * Optional. Row taps are ignored while it is null.
     */
    private OnCustomItemClick<WodeInfo> mCustomItemClick;
    public MyItemAdapter(Context context, List<WodeInfo> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnCustomItemClick(OnCustomItemClick<WodeInfo> customItemClick) {
        mCustomItemClick = customItemClick;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_main_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Within a matched type, every position gets either VISIBLE or GONE, so recycled rows do
        // not keep a header from their old position. Example: with type "12", position 3 shows the
        // header and position 2 hides it.
        if ("9".equals(Setting.usertype)) {
            if (position == 0 || position == 2) {
                vh.tv_my_teacher_title.setVisibility(View.VISIBLE);
            } else {
                vh.tv_my_teacher_title.setVisibility(View.GONE);
            }
        } else if ("10".equals(Setting.usertype)) {
            if (position == 0 || position == 2) {
                vh.tv_my_teacher_title.setVisibility(View.VISIBLE);
            } else {
                vh.tv_my_teacher_title.setVisibility(View.GONE);
            }
        } else if ("12".equals(Setting.usertype)) {
            if (position == 0 || position == 3) {
                vh.tv_my_teacher_title.setVisibility(View.VISIBLE);
            } else {
                vh.tv_my_teacher_title.setVisibility(View.GONE);
            }
        }

        final WodeInfo info = mDatas.get(position);
        // info.icon is passed as a drawable resource id.
        vh.mIcon.setImageResource(info.icon);
        vh.mTitle.setText(info.title);
        // The listener is set on the inner LinearLayout, not on convertView. It is replaced on
        // each bind, so it carries this row's info and position.
        vh.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomItemClick != null) {
                    mCustomItemClick.onCustomClick(info, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Looks up the four views once per inflated row. The header is kept as a plain View because
     * only its visibility changes.
     */
    private static class ViewHolder {
        TextView mTitle;
        ImageView mIcon;
        View tv_my_teacher_title;
        LinearLayout mItem;

        public ViewHolder(View v) {
            mTitle = (TextView) v.findViewById(R.id.tv_my_item);
            mIcon = (ImageView) v.findViewById(R.id.iv_my_item);
            tv_my_teacher_title = v.findViewById(R.id.tv_my_teacher_title);
            mItem = (LinearLayout) v.findViewById(R.id.llayout_my_item);
        }
    }
}
