/*
 * Feeds a fixed list of prebuilt page views to a ViewPager and attaches a day or month statistics
 * controller to the page being shown. Each page is matched to a controller by comparing the view's
 * tag with the first two entries of the activity's shared titles list, so the order of that list
 * decides which page is the day page and which is the month page. instantiateItem and onPageChange
 * both create a controller only when its field is still null, so each controller is built once and
 * then reused for every later load.
 */
package com.sylanor.phone.adapter.my;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.my.ClassAttendanceActivity;
import com.sylanor.phone.activity.my.DayStatistics;
import com.sylanor.phone.activity.my.MonthStatistics;

import java.util.List;

public class ClassAttendanceActivityAdapter extends PagerAdapter{
	private Activity context;
	private List<View> mViewList;
	/**
	 * Set by whichever runs first, instantiateItem for the day page or onPageChange for the first
	 * title, and then reused.
	 */
	private DayStatistics dStatistics;
	private MonthStatistics mStatistics;
	
	public ClassAttendanceActivityAdapter(Activity context,List<View> mViewList){
		this.context = context;
		this.mViewList = mViewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}
	public View getItem(int pos){
		if(pos<mViewList.size()){
			return mViewList.get(pos);
		}
		return null;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the view itself, because instantiateItem returns the view, so an
		// identity check is enough.
		return arg0==arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view. The list keeps it, so instantiateItem can add the same instance
		// back later.
		container.removeView(mViewList.get(position));
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViewList.get(position);
		// String.valueOf turns a missing tag into the text "null", so equals below never throws.
		// An untagged page simply gets no controller.
		String tag = String.valueOf(v.getTag());
		container.addView(mViewList.get(position));
		if(tag.equals(ClassAttendanceActivity.titles.get(1))){
			if(mStatistics == null){
				mStatistics = new MonthStatistics(context,v);
			}
		}else if(tag.equals(ClassAttendanceActivity.titles.get(0))){
			if(dStatistics == null){
				dStatistics = new DayStatistics(context,v);
			}
		}
		return  v;
	}
	
	public List<View> getViewList() {
		return mViewList;
	}
	
	/**
	 * sc, date and itemid are not used here. Which controller loads depends only on tab_title.
	 */
	public void onPageChange(String tab_title,String sc,String date, String itemid){
		if(tab_title == ClassAttendanceActivity.titles.get(0)){
			if(null==dStatistics){
				// Binds to index 0, so the day page must be first in the view list.
				View v = mViewList.get(0);
				dStatistics = new DayStatistics(context,v);
				dStatistics.load();
			}else{
				dStatistics.load();
			}
		}else if(tab_title == ClassAttendanceActivity.titles.get(1)){
			mStatistics.load();
		}
	}
}
