/*
 * Shows title and description rows for an information list, with the description of the row at
 * index 3 handed to an OnSignClick callback when tapped. setDataList appends to the list passed to
 * the constructor, and OnClear empties it. getView clears the description's click listener on
 * every bind before attaching a position-specific one.
 */
package com.sylanor.phone.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.my.InformationInfo;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
    private static final String TAG = "MyItemAdapter";

    private LayoutInflater mInflater;

    private Context mContext;

    private List<InformationInfo> mDatas;
    
    public InformationAdapter(Context context, List<InformationInfo> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * The listeners read this field at click time, so calling the setter after the list is shown
     * still takes effect.
     */
    public void setOnSignClick(OnSignClick mOnSignClick) {
		this.mOnSignClick = mOnSignClick;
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
    
    public void setDataList(List<InformationInfo> infos) {
        if (infos != null) {
            mDatas.addAll(infos);
        }

    }

    public void OnClear() {
        mDatas.clear();
    }

    public List<InformationInfo> getData(){
    	return  mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_information_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final InformationInfo info = mDatas.get(position);
        vh.mTitle.setText(info.title);
        vh.mDes.setText(info.des);
        // Recycled rows would otherwise keep a listener attached for another position.
        vh.mDes.setOnClickListener(null);
        if (position==2) {
	        vh.mDes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSignClick!=null) {
					}
				}
			});
		}
        
        // Passes the clicked view and this row's description to the callback.
        if (position==3) {
	        vh.mDes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSignClick!=null) {
						// info is final, so the listener uses the data captured at bind time. The
						// next bind replaces the listener.
						mOnSignClick.onSignPopShow(v, info.des);
					}
				}
			});
		}

        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
        TextView mDes;

        public ViewHolder(View v) {
            mTitle = (TextView) v.findViewById(R.id.my_information_title);
            mDes = (TextView) v.findViewById(R.id.my_information_des);
        }
    }
    
    /**
     * Receives the tapped description view and its text.
     */
    public interface OnSignClick{
    	public void onSignPopShow(View v, String sign);
    }
    
    /**
     * Null until setOnSignClick is called. Until then, taps on the row at index 3 do nothing.
     */
    private OnSignClick mOnSignClick;
    
}
