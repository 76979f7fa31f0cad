/*
 * Shows a two-page screen where a TabHost and a ViewPagerSlide are kept in step, with each page
 * tagged by its title string. Whenever a page is shown, change() sends that tag and the current
 * filter fields to WKAdapter.onPageChange. Broadcasts can set one-off filter values, reload a page
 * and then restore the defaults. When no roleId is stored, swiping is disabled and choosing the
 * second tab opens LoginActivity instead. A "loginflag" broadcast with isLogin true unlocks
 * swiping again. initView must set titles and set up the TabHost before init() builds the tabs and
 * pages.
 */
package com.sylanor.phone.activity.wkdx;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.adapter.wk.WKAdapter;
import com.sylanor.phone.ui.ViewPagerSlide;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class WKDXActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;
	@InjectView(click = "onClick", id = R.id.img_top)
	private ImageView select_wk;
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.linlay_nocontent)
	private LinearLayout nocontent;
	@InjectView(id = R.id.tab_notiactivity_scroll)
	private HorizontalScrollView scroll;
	@InjectView(id = R.id.tabhost_notiacctivity_content)
	private TabHost tabHost;
	@InjectView(id = R.id.pager_notiactivity_content)
	private ViewPagerSlide viewPager;
	/**
	 * Created and registered in initView, unregistered in onDestroy.
	 */
	private ReceiveBroadCast receiveBroadCast;
	private WKAdapter wkadapter;
	private List<TextView> titleViews;
	/**
	 * Static and rebuilt on every initView; index 0 and 1 give both the tab ids and the page tags.
	 */
	public static String[] titles;
	private List<View> viewlist = null;
	/**
	 * Position of the last page passed to change(); onClick picks the search type from it.
	 */
	private int index = 0;
	/**
	 * The four filter fields below are sent by change(); the receiver overrides them for a single
	 * load and then restores these defaults.
	 */
	String gradeid = "0";
	String subjectid = "0";
	String knowledgepoint = "";
	String schooltypeid = "0";
	Bundle savedBundle;
	String userType;
	String TAG = "WKDXActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wkmain_activity);
		this.savedBundle = savedInstanceState;
		initView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiveBroadCast);
		super.onDestroy();
	}

	public void initView(Bundle savedInstanceState) {
		userType = ShareUtils.getString("roleId", "");
		// Without a stored roleId the pager cannot be swiped, so the second page can only be
		// reached through the guarded tab listener.
		if ("".equals(ShareUtils.getString("roleId", ""))) {
			viewPager.setNoScroll(true);
		}
		select_wk.setBackgroundResource(R.drawable.fd_w);
		titles = new String[] {
				ActivityUtils.getString(this, R.string.wk_wkcommunity),
				ActivityUtils.getString(this, R.string.wk_mywk) };

		// dispatchCreate must run before tabHost.setup(manager), because the TabHost uses this
		// manager to host tab content.
		LocalActivityManager localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);
		// init() reads titles[0] and titles[1], so it has to come after the array is filled.
		init();
		header.setText(ActivityUtils.getString(this, R.string.main_wkdx));
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("xfwk");
		intentFilter1.addAction("wdwk");
		intentFilter1.addAction("wksq");
		intentFilter1.addAction("loginflag");
		registerReceiver(receiveBroadCast, intentFilter1);

	}

	/**
	 * 初始化viewpager和tab标签
	 */
	public void init() {
		// Clearing the tabs stops a second init() call from adding duplicate tabs.
		if (tabHost != null) {
			tabHost.clearAllTabs();
		}
		TextView tv1 = infTab(titles[0]);
		TextView tv2 = infTab(titles[1]);
		// Both tabs point at the shared tabcontent container, so the pages themselves are shown by
		// viewPager, not by the TabHost.
		tabHost.addTab(tabHost.newTabSpec(titles[0]).setIndicator(tv1).setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec(titles[1]).setIndicator(tv2).setContent(android.R.id.tabcontent));
		titleViews = new ArrayList<TextView>();
		titleViews.add(tv1);
		titleViews.add(tv2);
		// Both pages inflate the same layout and differ only by the tag that change() passes to
		// the adapter.
		View view1 = mInflater.inflate(R.layout.wk_view, null);
		View view2 = mInflater.inflate(R.layout.wk_view, null);
		viewlist = new ArrayList<View>();
		view1.setTag(titles[0]);
		view2.setTag(titles[1]);
		viewlist.add(view1);
		viewlist.add(view2);
		// initData must create wkadapter before loadInit, because change() calls
		// wkadapter.getItem.
		initData();
		setListener();
		loadInit();
	}

	/**
	 * 初始化viewpager的适配器
	 */
	private void initData() {
		if (viewlist != null) {
			wkadapter = new WKAdapter(this, viewlist);
			viewPager.setAdapter(wkadapter);
			resetTitleColor(0);
		}
	}

	/**
	 * 设置tab的颜色
	 * 
	 * @param index
	 */
	private void resetTitleColor(int index) {
		// For example, resetTitleColor(1) turns both labels grey and then colours the second label
		// blue.
		for (TextView textView : titleViews) {
			textView.setTextColor(0xff333333);
		}
		TextView textView = titleViews.get(index);
		textView.setTextColor(Color.parseColor("#23b5eb"));
	}

	private TextView infTab(String title) {
		View tabMain = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
		TextView tabLable = (TextView) tabMain.findViewById(R.id.tab_label);
		((LinearLayout) tabMain).removeView(tabLable);
		tabLable.setText(title);
		return tabLable;
	}

	/**
	 * 
	 * <p>
	 * Description: 选中tab或者滑动页面时监听调用
	 * </p>
	 */
	private void setListener() {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int selectedTab = tabHost.getCurrentTab();
				// Tab 1 with no roleId sends the user back to tab 0, reloads that page and opens
				// the login screen.
				if (selectedTab == 1) {
					if ("".equals(ShareUtils.getString("roleId", ""))) {
						tabHost.setCurrentTab(0);
						change(0);
						resetTitleColor(0);
						Intent intent = new Intent(WKDXActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.out_to_lef);
					} else {
						viewPager.setCurrentItem(selectedTab);
						resetTitleColor(selectedTab);
					}
				} else {
					viewPager.setCurrentItem(selectedTab);
					resetTitleColor(selectedTab);
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// When no roleId is stored, page changes leave the tabs alone; swiping is disabled
				// in that state anyway.
				if (!"".equals(ShareUtils.getString("roleId", ""))) {
					tabHost.setCurrentTab(arg0);
					change(arg0);
					resetTitleColor(arg0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	/**
	 * 第一次进来
	 */
	private void loadInit() {
		tabHost.setVisibility(View.VISIBLE);
		index = 0;
		change(index);
	}

	private void change(int type) {
		this.index = type;
		// The adapter page at this position supplies its title tag, which tells onPageChange which
		// page to load.
		View view = wkadapter.getItem(type);
		String viewType = String.valueOf(view.getTag());
		wkadapter.onPageChange(viewType, schooltypeid, gradeid, subjectid, knowledgepoint);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if ("xfwk".equals(action)) {
				CommUtil.LogD("tag", "下发微课完成返回");
				// Reloads page 1 with the current filters.
				index = 1;
				change(index);
			} else if ("wdwk".equals(action)) {
				subjectid = data.getStringExtra("subjectid");
				knowledgepoint = data.getStringExtra("knowledgepoint");
				index = 1;
				change(index);
				// The filters from the intent apply to one load only and are then reset.
				subjectid = "0";
				knowledgepoint = "";
			} else if ("wksq".equals(action)) {
				gradeid = data.getStringExtra("gradeid");
				subjectid = data.getStringExtra("subjectid");
				knowledgepoint = data.getStringExtra("knowledgepoint");
				schooltypeid = data.getStringExtra("schoolType");
				index = 0;
				change(index);
				gradeid = "0";
				subjectid = "0";
				knowledgepoint = "";
				// schooltypeid is restored from the stored "schoolType" value, defaulting to "0",
				// rather than set to a fixed "0".
				schooltypeid = ShareUtils.getString("schoolType", "0");
			} else if ("loginflag".equals(action)) {
				boolean islogin = data.getBooleanExtra("isLogin", false);
				// After a successful login, tab 0 is reloaded and swiping is enabled again.
				if (islogin) {
					tabHost.setCurrentTab(0);
					change(0);
					resetTitleColor(0);
					viewPager.setNoScroll(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			onBackPressed();
			break;
		case R.id.img_top:
			Bundle bun = new Bundle();
			// Page 1 opens the search with type "1" and page 0 with type "2"; both use request
			// code 123.
			if (index == 1) {
				bun.putString("type", "1");
				ActivityUtils.jump(WKDXActivity.this, SearchWKActivity.class, 123, bun);
			} else if (index == 0) {
				bun.putString("type", "2");
				ActivityUtils.jump(WKDXActivity.this, SearchWKActivity.class, 123, bun);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly and skips the default back handling.
		finish();
	}

}
