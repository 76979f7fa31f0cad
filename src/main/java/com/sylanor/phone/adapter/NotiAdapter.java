/*
 * Pages a fixed list of prebuilt views through a ViewPager. Each page is the view at the same
 * index in the list given to the constructor. The pager adds that view to the container on
 * instantiate and removes it on destroy. The page object is the view itself, so isViewFromObject
 * can compare by identity. The list is the caller's own, so changes to it show up in getCount.
 */
package com.sylanor.phone.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.yjt.Noti_ReceiveView;
import com.sylanor.phone.activity.yjt.Noti_SendView;

import java.util.List;

public class NotiAdapter extends PagerAdapter {

    private Activity context;
    private List<View> mViewList;
    private Noti_SendView notisendview;
    private Noti_ReceiveView notireceiveview;

    public NotiAdapter(Activity context, List<View> list)
    {
        this.context = context;
        this.mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    /**
     * An index at or past the end gives null instead of throwing, and a negative index is passed
     * on to List.get.
     */
    public View getItem(int i){
        if(i<mViewList.size()){
            return mViewList.get(i);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));

    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    public List<View> getViewList() {
        return mViewList;
    }

    public void onPageChange(String title){

    }

}
