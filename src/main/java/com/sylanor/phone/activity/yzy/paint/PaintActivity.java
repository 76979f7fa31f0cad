/*
 * Tab host with the finger-writing screen and the TuyaActivity screen as two tabs, each launched
 * with the same intent extras this activity received, so both see the same image, question and
 * homework ids; the first tab is shown at start.
 */
package com.sylanor.phone.activity.yzy.paint;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.sylanor.phone.R;

public class PaintActivity extends TabActivity {
	
	Bundle bundle;
	private TabHost tabHost;
	private LayoutInflater mLayoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why it is called here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuya_paint_layout);

		mLayoutInflater = LayoutInflater.from(this);
		tabHost = getTabHost();

		bundle = getIntent().getExtras();

		Intent mFingerIntent = new Intent(this, FingerActivity.class);
		mFingerIntent.putExtras(bundle);
		TabHost.TabSpec mFingerTabSpec = tabHost.newTabSpec("tab1")
				.setIndicator(getTabItemView(0)).setContent(mFingerIntent);
		tabHost.addTab(mFingerTabSpec);

		Intent mTuyaIntent = new Intent(this,TuyaActivity.class);
		mTuyaIntent.putExtras(bundle);
		TabHost.TabSpec mTuyaTabSpec = tabHost.newTabSpec("tab2")
				.setIndicator(getTabItemView(1)).setContent(mTuyaIntent);
		tabHost.addTab(mTuyaTabSpec);

		tabHost.setCurrentTab(0);
	}
	
	/**
	 * tab选项标签
	 */
	private View getTabItemView(int index) {
		// An index other than 0 or 1 returns null.
		View view = null;
		switch (index) {
		case 0:
			view = mLayoutInflater.inflate(R.layout.tuya_tab_item_view_left,
					null);
			break;
		case 1:
			view = mLayoutInflater.inflate(R.layout.tuya_tab_item_view_right,
					null);
			break;
		}
		return view;
	}

}
