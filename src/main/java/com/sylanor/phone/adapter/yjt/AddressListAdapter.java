package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.yjt.AddressListActivity;
import com.sylanor.phone.activity.yjt.AddressList_GroupingView;
import com.sylanor.phone.activity.yjt.AddressList_PersonView;

import java.util.List;

/**
 * Pager over the two prebuilt address-book pages (contacts, groups). onPageChange loads the page
 * whose tag is the given title.
 */
public class AddressListAdapter extends PagerAdapter {

    private Activity context;
    private List<View> mViewList;

    public AddressListAdapter(Activity context, List<View> list) {
        this.context = context;
        this.mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    /** Returns null for an index at or past the end instead of throwing. */
    public View getItem(int i) {
        if (i < mViewList.size()) {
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    /** Loads the page tagged title: AddressListActivity.titles[0] contacts, titles[1] groups. */
    public void onPageChange(String title) {
        if (AddressListActivity.titles[0].equals(title)) {
            new AddressList_PersonView(context, mViewList.get(0)).load();
        } else if (AddressListActivity.titles[1].equals(title)) {
            new AddressList_GroupingView(context, mViewList.get(1)).load();
        }
    }
}
