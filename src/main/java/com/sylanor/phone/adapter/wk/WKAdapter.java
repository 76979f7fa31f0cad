/*
 * Supplies a fixed list of prepared page views to a ViewPager. For the page whose tag matches
 * WKDXActivity.titles[0] or titles[1], it creates a WKCommunityView or a MyWKView. Each of these
 * is created once, either when its page is first instantiated or when onPageChange first names it,
 * and onPageChange then loads it with the current filter ids. The page view itself is the key
 * given to the pager, and isViewFromObject checks it by identity.
 */
package com.sylanor.phone.adapter.wk;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.wkdx.MyWKView;
import com.sylanor.phone.activity.wkdx.WKCommunityView;
import com.sylanor.phone.activity.wkdx.WKDXActivity;

import java.util.List;

public class WKAdapter extends PagerAdapter {

    private List<View> mViewList; // 界面列表

    private Activity context;

    private WKCommunityView wkcommunityview;

    private MyWKView mywkview;

    public WKAdapter(Activity context, List<View> views) {
        this.context = context;
        mViewList = views;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    /**
     * Returns null for an index at or past the end of the list instead of throwing.
     */
    public View getItem(int index) {
        if (index < mViewList.size()) {
            return mViewList.get(index);
        } else {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));// 删除页卡
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps PagerAdapter's default, so notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
        //多个页面绑定不同的控件，需要先用tag来判断
        View view = mViewList.get(position);
        // String.valueOf turns a missing tag into "null", so an untagged page is still added but
        // gets no controller.
        String strTag = String.valueOf(view.getTag());
        container.addView(mViewList.get(position));
        if (strTag.equals(WKDXActivity.titles[0])) {//微课社区
            if (wkcommunityview == null) {
                wkcommunityview = new WKCommunityView(context, view);
            }
        } else if (strTag.equals(WKDXActivity.titles[1])) {// 我的微课
            if (mywkview == null) {
                mywkview = new MyWKView(context, view);
            }
        }
        return mViewList.get(position);
    }

    // 页面列表
    public List<View> getViewList() {
        return mViewList;
    }

    public void onPageChange(String item, String select_schoolid, String select_subjectid, String select_gradeid, String communitybaseUrl) {
        // item is compared with ==, so it must be the same String object as the entry in
        // WKDXActivity.titles; an equal but separate string matches neither branch, and nothing
        // loads. The my-course page takes only the grade id, while the community page takes the
        // subject, grade and school ids.
        if (item == WKDXActivity.titles[1]) {//我的微课
            if (mywkview == null) {
                View view = mViewList.get(1);
                mywkview = new MyWKView(context, view);
                mywkview.load(select_gradeid, communitybaseUrl);
            } else {
                mywkview.load(select_gradeid, communitybaseUrl);
            }

        } else if (item == WKDXActivity.titles[0]) {//微课社区
            if (wkcommunityview == null) {
                View view = mViewList.get(0);
                wkcommunityview = new WKCommunityView(context, view);
                wkcommunityview.load(select_subjectid, select_gradeid, select_schoolid, communitybaseUrl);
            } else {
                wkcommunityview.load(select_subjectid, select_gradeid, select_schoolid, communitybaseUrl);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }
}
