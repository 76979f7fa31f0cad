/*
 * List adapter over string items whose image display options are built once in the constructor.
 * setDataList appends to the held list, OnClear empties it and getData returns it. All three act
 * on the list passed to the constructor, so the caller sees every change. getView returns the
 * recycled row it is handed.
 */
package com.sylanor.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.R;

import java.util.ArrayList;
import java.util.List;

public class YJTAdapter extends BaseAdapter {

	private List<String> list=new ArrayList<String>();//数据集合

	private DisplayImageOptions options;
	
	private Activity context;

	public YJTAdapter(Activity c,List<String> list) {
		this.context=c;
		this.list=list;

		// Built once here so every row shares the same options, with white as each of the three
		// color resources.
		options = LoaderImage.initOptions(
				R.color.white_color,
				R.color.white_color,
				R.color.white_color,
				false, true, 0);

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
	 * A null argument is ignored, and items are appended rather than replaced, so call OnClear
	 * first to reload.
	 */
	public void setDataList(List<String> mlist){
		if(mlist!=null){
			list.addAll(mlist);
		}
	}
	
	public void OnClear(){
		list.clear();
	}
	
	public List<String> getData(){
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecentViewHolder holder = null;
		if (convertView != null) {
			holder = (RecentViewHolder) convertView.getTag();
		}
		
		
		return convertView;
	}

	class RecentViewHolder{

	}

}
