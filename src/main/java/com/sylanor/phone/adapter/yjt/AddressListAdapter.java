/*
 * Page views are built in advance and held by the parent adapter; instantiateItem only attaches
 * the existing view at that position. Loading is separate from attaching: onPageChange matches the
 * title against AddressListActivity.titles and loads the matching page's view.
 */
package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.yjt.AddressListActivity;
import com.sylanor.phone.activity.yjt.AddressList_GroupingView;
import com.sylanor.phone.activity.yjt.AddressList_PersonView;
import com.sylanor.phone.adapter.NotiAdapter;

import java.util.List;

/**
 * Pager over the two prebuilt address-book pages (contacts, groups). onPageChange loads the page
 * whose tag is the given title.
 */
public class AddressListAdapter extends NotiAdapter {

    private Activity context;

    public AddressListAdapter(Activity context, List<View> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is reused, not created, so it can be attached to only one container at a time.
        View view = getViewList().get(position);
        container.addView(view);
        return view;
    }

    /** Loads the page tagged title: AddressListActivity.titles[0] contacts, titles[1] groups. */
    @Override
    public void onPageChange(String title) {
        // Each call builds a new loader object and loads again; a title that matches neither entry
        // does nothing.
        if (AddressListActivity.titles[0].equals(title)) {
            new AddressList_PersonView(context, getViewList().get(0)).load();
        } else if (AddressListActivity.titles[1].equals(title)) {
            new AddressList_GroupingView(context, getViewList().get(1)).load();
        }
    }
}
