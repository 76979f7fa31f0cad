/*
 * Shows card-swipe details for a GetClassReportByDayInfo passed in the intent, split into two
 * tabbed pages whose titles include the report's checked and lose totals. TabHost and ViewPager
 * are kept in step in both directions, and the title of the selected page is highlighted. The type
 * field records the selected page, "0" for the first and "lose" for the second. It is passed,
 * along with the page's title tag and dayInfo, to the adapter's onPageChange. The intent's "type"
 * extra picks which page opens first.
 */
package com.sylanor.phone.activity.my;

import android.app.LocalActivityManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.my.CreditCardDetailAdapter;
import com.sylanor.phone.model.my.GetClassReportByDayInfo;
import com.sylanor.phone.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditCardDetailsActivity extends BaseActivity {
    /**
     * bundle holds the intent extras read in initView; savedState keeps the creation state.
     */
    Bundle savedState, bundle;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(R.id.tab_notiactivity_scroll)
    HorizontalScrollView tabNotiactivityScroll;
    @BindView(R.id.pager_notiactivity_content)
    ViewPager viewPager;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.tabhost_notiacctivity_content)
    TabHost tabHost;
    private List<TextView> titleViews;
    private CreditCardDetailAdapter madapter;
    private List<View> viewlist = null;
    public static List<String> titles;
    private int index = 0;
    /**
     * "0" or "lose"; starts from the intent extra and is rewritten whenever the tab or page
     * changes.
     */
    String type = "0";
    GetClassReportByDayInfo dayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.creditcarddetails_activity);
        ButterKnife.bind(this);

        this.savedState = savedInstanceState;
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        bundle = getIntent().getExtras();
        // The extras bundle must exist. A missing or unknown "type" behaves like the first page,
        // because only "lose" selects the second one.
        type = bundle.getString("type");
        dayInfo = (GetClassReportByDayInfo) bundle.getSerializable("info");
        // finish does not stop this method, so the return is needed to skip setting up tabs
        // without report data.
        if (dayInfo == null) {
            finish();
            return;
        }
        titles = new ArrayList<String>();

        txtviHeader.setText(ActivityUtils.getString(this, R.string.my_kq_creditcarddetails));
        // The totals are placed into the titles; for example, a checked total of 12 produces a
        // first title ending in "（12）".
        titles.add("已刷卡（" + dayInfo.getChecked_total() + "）");
        titles.add("应到未刷卡（" + dayInfo.getLose_total() + "）");
        LocalActivityManager manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        tabHost.setup(manager);
        init();
    }

    public void init() {
        if (tabHost != null) {
            tabHost.clearAllTabs();
        }
        TextView tvOne = infTab(titles.get(0));
        TextView tvTwo = infTab(titles.get(1));
        tabHost.addTab(tabHost.newTabSpec(titles.get(0)).setIndicator(tvOne).setContent(android.R.id.tabcontent));
        // Both tabs use the shared tabcontent frame; each page's content comes from the pager
        // adapter.
        tabHost.addTab(tabHost.newTabSpec(titles.get(0)).setIndicator(tvTwo).setContent(android.R.id.tabcontent));
        //初始化标题
        titleViews = new ArrayList<TextView>();
        titleViews.add(tvOne);
        titleViews.add(tvTwo);

        View daystatisticsView = mInflater.inflate(R.layout.kq_alreadycreditcardview, null);
        View monthstatisticsView = mInflater.inflate(R.layout.kq_nocreditcardview, null);
        viewlist = new ArrayList<View>();
        daystatisticsView.setTag(titles.get(0));
        monthstatisticsView.setTag(titles.get(1));
        viewlist.add(daystatisticsView);
        viewlist.add(monthstatisticsView);
        initData();
        setListener();
        loadInit();
    }

    private void initData() {
        if (viewlist != null) {
            madapter = new CreditCardDetailAdapter(this, viewlist);
            viewPager.setAdapter(madapter);
            // The starting highlight matches the page the intent asked for, so "lose" highlights
            // the second title.
            if ("lose".equals(type)) {
                resetTitleColor(1);
            } else {
                resetTitleColor(0);
            }
        }
    }

    private void resetTitleColor(int selectPos) {
        for (TextView textView : titleViews) {
            textView.setTextColor(Color.rgb(51, 51, 51));
        }
        titleViews.get(selectPos).setTextColor(Color.parseColor("#23b5eb"));
    }

    private TextView infTab(String name) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_label);
        ((LinearLayout) v).removeView(textView);
        textView.setText(name);
        return textView;
    }

    private void setListener() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int position = tabHost.getCurrentTab();
                // type is updated here as well as in onPageSelected, so it stays correct whichever
                // control the user touches first.
                if (position == 0) {
                    type = "0";
                } else {
                    type = "lose";
                }
                viewPager.setCurrentItem(position);
                resetTitleColor(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
                if (position == 0) {
                    type = "0";
                } else {
                    type = "lose";
                }
                // change runs after type is updated, so the adapter receives the type of the newly
                // selected page.
                change(position);
                resetTitleColor(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void loadInit() {
        tabHost.setVisibility(View.VISIBLE);
        // For "lose", moving the pager from 0 to 1 fires onPageSelected, which sets type, calls
        // change(1) and recolours the titles, so change is not called directly here. Page 0 is
        // already showing, so it has to be loaded explicitly.
        if ("lose".equals(type)) {
            index = 1;
            viewPager.setCurrentItem(1);
        } else {
            index = 0;
            change(index);
        }

    }

    private void change(int index) {
        this.index = index;
        String type1 = String.valueOf(madapter.getItem(index).getTag());
        // type1 is the page's title tag, while type is the page's "0"/"lose" value; both go to the
        // adapter together with the report.
        madapter.onPageChange(type1, type, dayInfo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, imgviBack);
        // Clears the stored "kqdate" value before finishing.
        ShareUtils.putString("kqdate", "");
        finish();
    }

    /**
     * Only the back button is bound to this handler.
     */
    @OnClick({R.id.imgvi_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                return;
        }
    }
}
