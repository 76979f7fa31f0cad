/*
 * Shows a teacher's classes as selectable rows and keeps the selection flags on the list items
 * themselves. The constructor keeps the caller's list rather than a copy, so setDataList, OnClear,
 * setAllSelect and row taps all change that same list. Tapping a row flips its flag and redraws
 * the list. Every getView call then recomputes whether all classes are selected and posts that
 * answer to the given Handler as message 1003, with the boolean under "isAllSelect".
 */
package com.sylanor.phone.adapter.yzy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.Validate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.R;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectSendClassAdapter extends BaseAdapter {
	private List<TeacherInClassesInfo> list = new ArrayList<TeacherInClassesInfo>();
	private Activity context;
	private Handler selectSendClassMessage;
	private DisplayImageOptions options ;


	public TaskSelectSendClassAdapter(Activity context,List<TeacherInClassesInfo> list,Handler selectSendClassMessage) {
		this.context = context;
		this.list = list;
		this.selectSendClassMessage = selectSendClassMessage;
		options = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends rather than replaces, and a null argument is ignored. Because the adapter holds the
	 * caller's list, the caller sees the added items too. No redraw is requested here.
	 */
	public void setDataList(List<TeacherInClassesInfo> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void OnClear() {
		list.clear();
	}
	
	public List<TeacherInClassesInfo> getData() {
		return list;
	}

	/**
	 * Sets every row's flag to the same value and then redraws, which also makes getView post a
	 * fresh all-selected state to the Handler.
	 */
	public void setAllSelect(Boolean isSelect){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIsselect(isSelect);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 判断是否所有的班级都选择了
	 */
	public boolean verWheAllData(){
		// Starts false, so an empty list reports not all selected. Otherwise the result is the
		// flag of the last item examined: flags [true, false, true] stop at the second item and
		// return false, while [true, true] return true.
		boolean isAllSelect = false;
		if (Validate.isNotEmpty(list)) {
			for (TeacherInClassesInfo teacherInClassesInfo : list) {
				isAllSelect= teacherInClassesInfo.getIsselect();
				if (!isAllSelect){
					//如果有一个班级没有选择，那么则不是全选，跳出循环；
					break;
				}
			}
		}
		return isAllSelect;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new RecentViewHolder();
			convertView = inflater.inflate(R.layout.wk_selectsc_item, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tvi_wk_title);
			holder.classnum = (TextView) convertView.findViewById(R.id.tvi_wk_groupnum);
			holder.personnum = (TextView) convertView.findViewById(R.id.tvi_wk_personnum);
			holder.isselect = (ImageView) convertView.findViewById(R.id.tvi_wk_select);
			holder.lilay = (LinearLayout) convertView.findViewById(R.id.lilay);
			convertView.setTag(holder);
			holder.isselect.setTag(Integer.valueOf(position));
			holder.lilay.setTag(Integer.valueOf(position));
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		//选择类型点击
		holder.lilay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//切换该班级的选中状态
				if (list.get(position).getIsselect() ){
					list.get(position).setIsselect(false);
			}else {
				list.get(position).setIsselect(true);
			}
						notifyDataSetChanged();
				}
			});

		holder.title.setText(list.get(position).getClassName());

		// The selection image is set from the flag on every call because recycled rows keep
		// whatever background they had.
		if(list.get(position).getIsselect()){
			holder.isselect.setBackgroundResource(R.drawable.q_k_z_big);
		}else {
			holder.isselect.setBackgroundResource(R.drawable.q_kz_big);
		}	
		
		holder.classnum.setText("班级号: "+ list.get(position).getClassNo());
		holder.personnum.setText("人数: "+ list.get(position).getCount());
		
		// Runs once per drawn row, so one redraw can post several messages, each carrying the
		// all-selected state at that moment.
		if (selectSendClassMessage != null) {
			Boolean isAllSelect = verWheAllData();
			Message message = new Message();
			message.what = 1003;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isAllSelect", isAllSelect);
			message.setData(bundle);
			selectSendClassMessage.sendMessage(message);	
		}
		
		return convertView;
	}

	class RecentViewHolder {
		CircleImageView icon;
		TextView title;
		TextView classnum;
		TextView personnum;
		ImageView isselect;
		LinearLayout lilay;
	}
}
