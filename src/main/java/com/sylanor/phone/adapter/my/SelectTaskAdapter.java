/*
 * Lists selectable tasks. Each row shows a title and a line built from the subject name, release
 * time and score. The adapter works on the list given to the constructor. setDataList appends to
 * it, OnClear empties it, and getData returns that same object. Rows are reused through a holder
 * stored as the view tag.
 */
package com.sylanor.phone.adapter.my;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.my.SelectTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * This initial ArrayList is always replaced by the constructor argument.
	 */
	private List<SelectTaskInfo> list = new ArrayList<>();
	
	public SelectTaskAdapter(Activity context,List<SelectTaskInfo> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	
	public void setDataList(List<SelectTaskInfo> infos) {
        if (infos != null) {
            list.addAll(infos);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<SelectTaskInfo> getData(){
    	return  list;
    }
	
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder h;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout attributes on the item's root are ignored.
			convertView = inflater.inflate(R.layout.my_selecttask_item, null);
			h = new RecentViewHolder(convertView);
			convertView.setTag(h);
		} else {
			h = (RecentViewHolder) convertView.getTag();
		}
		h.title.setText(list.get(position).title);
		// Example: subjectName A, releasetime T and Scores 90 give "A,T,成绩90分".
		h.content.setText(list.get(position).subjectName+ "," + list.get(position).releasetime + ",成绩" + list.get(position).Scores +"分");
		
		return convertView;
	}
	
	class RecentViewHolder{
		TextView title,content;
		public RecentViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tvi_task_title);
			content = (TextView) view.findViewById(R.id.tvi_content);
		}
	}
}
