/*
 * Shows two practice pages for one subject, with a TabHost row of titles kept in step with a
 * ViewPager whose pages carry those titles as tags. The subject id and name come from the
 * launching intent, and every page load goes through change(), which passes the page's tag, the
 * subject id and a class type to the adapter. onCreate leads to initView, then to init, which
 * builds tabs and pages and then calls initData, setListener and loadInit in that order. A
 * receiver registered in initView and unregistered in onDestroy takes "lxunc" and "lxc" broadcasts
 * carrying a class type and reloads page 0 or page 1 with it. The index field tracks the last page
 * loaded, and the filter button uses it to pick which type it sends to ScreenActivity.
 */
package com.sylanor.phone.activity.lx;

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

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.lx.PracticeAdapter;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class PracticeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.tabhost_notiacctivity_content)
    private TabHost tabHost;

    @InjectView(id = R.id.pager_notiactivity_content)
    private ViewPager viewPager;

    @InjectView(id = R.id.tab_notiactivity_scroll)
    private HorizontalScrollView scroll;

    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;


    @InjectView(id = R.id.txtvi_header)
    private TextView mTitle;

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView mBackImg;

    private List<View> viewlist = null;

    /**
     * Static and reassigned on every initView; init reads entries 0 and 1, so the array must hold
     * at least two titles.
     */
    public static String[] titles;

    private PracticeAdapter pAdapter;

    private ReceiveBroadCast receiveBroadCast;

    Bundle savedInstanceState;
    String id;

    @InjectView(id = R.id.tvi_top, click = "onClick")
    private TextView screen;

    private List<TextView> titleViews;

    /**
     * Written by the receiver; loads started by swiping or by loadInit pass "0" directly instead
     * of reading this field.
     */
    String classtype="0";

    /**
     * Always 0 or 1: set by change(), the receiver and loadInit, and read by onClick to choose the
     * filter type.
     */
    private int index=0;

    String subjectName;

    /**
     * The action picks the page: "lxunc" reloads page 0 and "lxc" reloads page 1, each with the
     * class type from the intent's "classtype" extra. It reloads the adapter's page but does not
     * move the ViewPager or TabHost.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("lxunc".equals(action)){
                classtype=intent.getStringExtra("classtype");
                index=0;
                change(0,classtype);
            }else if("lxc".equals(action)){
                classtype=intent.getStringExtra("classtype");
                index=1;
                change(1,classtype);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_activity);
        id=getIntent().getStringExtra("id");
        subjectName=getIntent().getStringExtra("subjectName");
        mTitle.setText(subjectName + "练习");
        screen.setText("筛选");
        this.savedInstanceState = savedInstanceState;

        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stays null if initView never registered the receiver; unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the check and the reset to null
        // prevent that.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
            receiveBroadCast = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化view
     * @param savedInstanceState
     */
    public void initView(Bundle savedInstanceState) {
        titles = getResources().getStringArray(
                R.array.yzy_students1);
        // dispatchCreate has to run before tabHost.setup(manager), and setup has to run before any
        // addTab call in init.
        LocalActivityManager manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        tabHost.setup(manager);

        init();
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("lxunc");
        filter.addAction("lxc");
        registerReceiver(receiveBroadCast, filter);

    }

    public void init(){
        if (tabHost != null) {
            // Clearing first means a repeated init() does not add a second pair of tabs.
            tabHost.clearAllTabs();
        }
        TextView tv1 = infTab(titles[0]);
        TextView tv2 = infTab(titles[1]);
        tabHost.addTab(tabHost.newTabSpec(titles[0]).setIndicator(tv1)
                .setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec(titles[1]).setIndicator(tv2)
                .setContent(android.R.id.tabcontent));

        titleViews=new ArrayList<>();
        titleViews.add(tv1);
        titleViews.add(tv2);
        // Both pages use the same layout and are told apart only by the tags set below.
        View view1 = mInflater.inflate(R.layout.yzy_nocorrecting_task_fragment, null);
        View view2 = mInflater.inflate(R.layout.yzy_nocorrecting_task_fragment, null);
        viewlist = new ArrayList<>();
        // The tag is the page title; change() reads it back as the position string for the
        // adapter.
        view1.setTag(titles[0]);
        view2.setTag(titles[1]);

        viewlist.add(view1);
        viewlist.add(view2);
        initData();
        setListener();
        loadInit();
    }

    /**
     * 初始化适配器
     */
    private void initData() {
        if (viewlist != null) {
            pAdapter = new PracticeAdapter(this, viewlist);
            viewPager.setAdapter(pAdapter);
            // Highlights tab 0 to match the page that loadInit opens next.
            resetTitleColor(0);
        }

    }

    private void resetTitleColor(int state) {
        for (TextView tv : titleViews) {
            tv.setTextColor(Color.parseColor("#333333"));
        }
        // state must be 0 or 1, since titleViews holds two views; any other value throws
        // IndexOutOfBoundsException.
        titleViews.get(state).setTextColor(Color.parseColor("#23b5eb"));
    }

    /**
     * 初始化标题
     * @param title
     * @return
     */
    private TextView infTab(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_label);
        ((LinearLayout) view).removeView(tv);
        tv.setText(title);
        return tv;
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabid) {
                int index = tabHost.getCurrentTab();
                // This makes the ViewPager fire onPageSelected, which calls setCurrentTab with the
                // same index. Both calls return early for the position already shown, so the two
                // listeners do not call each other endlessly.
                viewPager.setCurrentItem(index);
                resetTitleColor(index);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                tabHost.setCurrentTab(index);
                // Every page switch reloads with class type "0", so a filter received earlier is
                // not kept when the user changes pages.
                change(index, "0");
                resetTitleColor(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * 显示第一页并加载数据
     */
    private void loadInit() {
        tabHost.setVisibility(View.VISIBLE);
        index = 0;
        // Loads the first page with class type "0" as soon as the pages exist.
        change(0, "0");
    }

    private void change(int index, String classType) {
        this.index = index;
        // For index 1 this reads view2's tag titles[1] and passes it as a String; the adapter must
        // return the same views in the same order as viewlist.
        String position = String.valueOf(pAdapter.getItem(index).getTag());
        pAdapter.onPageChange(position, id, classType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                finish();
                break;
            case R.id.tvi_top:
                Bundle bundle = new Bundle();
                // Page 0 sends type "1", which ScreenActivity answers with "lxunc"; page 1 sends
                // "2", answered with "lxc". Both actions reach the receiver above.
                if(0==index){
                    bundle.putString("type", "1");
                    ActivityUtils.jump(this,ScreenActivity.class,-1,bundle);
                }else if(1==index){
                    bundle.putString("type", "2");
                    ActivityUtils.jump(this,ScreenActivity.class,-1,bundle);
                }
                break;
            default:
                break;
        }
    }
}
