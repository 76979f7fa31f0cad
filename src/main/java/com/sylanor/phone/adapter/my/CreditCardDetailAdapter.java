/*
 * Drives a two-page ViewPager for card details. Each page gets an already-card view or a no-card
 * view, chosen by comparing the page view's tag with the activity's titles list. Each view object
 * is created once and kept in a field. onPageChange passes a date and a class report object to the
 * view for the given tab. If the pager has not yet instantiated that page, onPageChange first
 * builds the view over a fixed list index.
 */
package com.sylanor.phone.adapter.my;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.my.AlreadyCreditCardView;
import com.sylanor.phone.activity.my.CreditCardDetailsActivity;
import com.sylanor.phone.activity.my.NoCreditCardView;
import com.sylanor.phone.model.my.GetClassReportByDayInfo;

import java.util.List;

public class CreditCardDetailAdapter extends PagerAdapter{
	private Activity context;
	private List<View> mViewList;
	/**
	 * Bound to the page tagged with titles.get(0). It is created by whichever of instantiateItem
	 * or onPageChange reaches it first.
	 */
	private AlreadyCreditCardView alreadyCard;
	private NoCreditCardView noCard;
	
	public CreditCardDetailAdapter(Activity context,List<View> mViewList){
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
		return arg0==arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view from the pager but keeps it in the list, so it can be added again.
		container.removeView(mViewList.get(position));
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViewList.get(position);
		// A missing tag becomes the string "null" and matches neither title, so that page gets no
		// view object.
		String tag = String.valueOf(v.getTag());
		container.addView(mViewList.get(position));
		if(tag.equals(CreditCardDetailsActivity.titles.get(1))){
			if(noCard == null){
				noCard = new NoCreditCardView(context,v);
			}
		}else if(tag.equals(CreditCardDetailsActivity.titles.get(0))){
			if(alreadyCard == null){
				alreadyCard = new AlreadyCreditCardView(context,v);
			}
		}
		return  v;
	}
	
	public List<View> getViewList() {
		return mViewList;
	}
	
	public void onPageChange(String tab_title,String date, GetClassReportByDayInfo gcrbi){
		if(tab_title == CreditCardDetailsActivity.titles.get(0)){
			if(null==alreadyCard){
				// Index 0 must hold the titles.get(0) page, or the view object would wrap the
				// wrong page.
				View v = mViewList.get(0);
				alreadyCard = new AlreadyCreditCardView(context,v);
				alreadyCard.load(date, gcrbi);
			}else{
				alreadyCard.load(date, gcrbi);
			}
		}else if(tab_title == CreditCardDetailsActivity.titles.get(1)){
			if(null==noCard){
				// Likewise, index 1 must be the titles.get(1) page.
				View v = mViewList.get(1);
				noCard = new NoCreditCardView(context,v);
				// This page receives only the report object, not the date.
				noCard.load(gcrbi);
			}else{
				noCard.load(gcrbi);
			}
		}
	}
}
