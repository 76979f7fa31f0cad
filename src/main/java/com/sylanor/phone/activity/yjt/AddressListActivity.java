/*
 * Address book screen with two tabs, contacts and groups, kept in step with a ViewPager. Tapping a
 * tab moves the pager, and swiping the pager moves the tab. Both paths recolor the tab titles, and
 * selecting a page calls change(), which passes that page's tag to
 * AddressListAdapter.onPageChange. A receiver registered in initView listens for the "friends" and
 * "group" actions and refreshes page 0 or page 1 to match. The "+" header button opens a panel
 * with add-friend and create-group entries, and tapping the panel background hides it. Inside init
 * the order matters: the tabs and views come first, then the adapter, listeners and the first page
 * load.
 */
package com.sylanor.phone.activity.yjt;

import android.Manifest;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.AddressListAdapter;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements OnClickListener {

    @InjectView(id = R.id.tabhost_addressactivity_content)
    private TabHost tabHost;
    @InjectView(id = R.id.tab_addressactivity_scroll)
    private HorizontalScrollView scroll;
    @InjectView(id = R.id.pager_addressactivity_content)
    private ViewPager viewPager;

    @InjectView(id = R.id.txtvi_header)
    private TextView header; // 抬头
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(click = "onClick", id = R.id.img_top)
    private ImageView add_notion;// 加好友 建群。显示出来
    @InjectView(click = "onClick", id = R.id.tvi_addfriends)
    private TextView addfriends;// 加好友
    @InjectView(click = "onClick", id = R.id.tvi_creategroup)
    private TextView creategroup;// 建群
    @InjectView(click = "onClick", id = R.id.lilay)
    private LinearLayout lilay;// 点击隐藏加好友 和 建群

    /**
     * Registered in initView and unregistered in onBackPressed.
     */
    private ReceiveBroadCast receiveBroadCast1;

    private AddressListAdapter addlistadapter;// 存储viewPager适配器对象

    Bundle savedInstanceState;
    private List<View> viewlist = null;// 内容集合
    private List<TextView> titleViews;// 要进行不同颜色区分数据的 textView;
    /**
     * Static array filled in initView: index 0 is contacts and index 1 is groups. Each entry
     * serves as a tab spec id and as the matching page's view tag.
     */
    public static String[] titles;// 标题集合

    String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjt_addresslist_activity);

        this.savedInstanceState = savedInstanceState;

        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {

        // Asks for READ_PHONE_STATE only when it is not yet granted, using request code 2001.
        // Setup continues without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//读取电话状态
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2001);
        }

        // Reads the stored "roleId" value, falling back to "" when none is saved.
        userType = ShareUtils.getString("roleId", "");//获取userType

        // The add button stays hidden while the tabs are built and is shown again once init has
        // finished.
        add_notion.setVisibility(View.GONE);// 默认先隐藏
        add_notion.setBackgroundResource(R.drawable.plus);
        titles = new String[]{ActivityUtils.getString(this, R.string.yjt_addresslist_contacts), ActivityUtils.getString(this, R.string.yjt_addresslist_grouping)};// 联系人
        // 群组
        LocalActivityManager manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        tabHost.setup(manager);


        init();
        header.setText(ActivityUtils.getString(this, R.string.linlay_yjtmain_addressbook));// 通信录
        add_notion.setVisibility(View.VISIBLE);// 设置好后显示: 加好友 建群

        // 动态注册一个广播
        receiveBroadCast1 = new ReceiveBroadCast();
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction("friends");
        msgFilter.addAction("group");
        registerReceiver(receiveBroadCast1, msgFilter);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called here; the screen ends through finish after the
        // receiver is unregistered.
        MobileUtil.hideWindow(this, back);

        // 解除广播
        if (receiveBroadCast1 != null) {
            unregisterReceiver(receiveBroadCast1);
        }
        finish();
    }

    /**
     * 初始化tabbar和viewpager
     */
    public void init() {

        if (tabHost != null) {
            tabHost.clearAllTabs();
        }

        // The same TextViews used as tab indicators are also kept in titleViews, so
        // resetTitleColor can recolor them later.
        TextView tab1 = infTab(titles[0]);// 加载View
        TextView tab2 = infTab(titles[1]);

        // Both tabs point at android.R.id.tabcontent, and the visible content comes from the
        // ViewPager instead.
        tabHost.addTab(tabHost.newTabSpec(titles[0]).setIndicator(tab1).setContent(android.R.id.tabcontent));
        tabHost.addTab(tabHost.newTabSpec(titles[1]).setIndicator(tab2).setContent(android.R.id.tabcontent));

        titleViews = new ArrayList<TextView>();
        titleViews.add(tab1);
        titleViews.add(tab2);

        View view1 = mInflater.inflate(R.layout.yjt_addresslist_friends, null);
        View view2 = mInflater.inflate(R.layout.yjt_addresslist_grouping, null);

        viewlist = new ArrayList<View>();
        // change() hands this tag string to the adapter, so the tag is what tells the adapter
        // which page to refresh.
        view1.setTag(titles[0]); // 给视图添加标签！！！！！！！
        view2.setTag(titles[1]);

        viewlist.add(view1);
        viewlist.add(view2);

        // initData must run before loadInit, because change() reads from the adapter that initData
        // creates.
        initData();
        setListener();
        // default loading
        loadInit(0);

    }

    /**
     * 初始化 viewpager 控件，初始化适配器
     */
    private void initData() {

        if (viewlist != null) {

            addlistadapter = new AddressListAdapter(this, viewlist);

            viewPager.setAdapter(addlistadapter);
            resetTitleColor(0);
        }
    }

    /**
     * 修改tab 标题颜色
     *
     */
    private void resetTitleColor(int i) {
        // Every title is reset to grey 0xff333333, then the selected one turns blue; i must be 0
        // or 1, or get throws.
        for (TextView mtab : titleViews) { // int:0x23b5eb
            mtab.setTextColor(0xff333333);
        }
        titleViews.get(i).setTextColor(Color.parseColor("#23b5eb"));
    }

    /**
     * 设置tabbar 自定义样式
     */
    private TextView infTab(String id) {
        LinearLayout mtab = (LinearLayout) LayoutInflater.from(AddressListActivity.this).inflate(R.layout.item_tab, null);
        TextView tvlabel = (TextView) mtab.findViewById(R.id.tab_label);
        // The label is detached from its inflated parent because a view that still has a parent
        // cannot be added as a tab indicator.
        mtab.removeView(tvlabel); // 为动态更改tab样式；故需先去除label
        tvlabel.setText(id);
        return tvlabel;
    }

    /**
     * viewpager 切换响应
     *
     */
    private void setListener() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The tab index equals the pager position because tabs and pages were added in the
                // same order.
                int position = tabHost.getCurrentTab();
                // A tab tap reaches change() only through the pager's onPageSelected, which fires
                // when the item actually changes.
                viewPager.setCurrentItem(position);
                resetTitleColor(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
                change(position);
                resetTitleColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadInit(int position) {
        tabHost.setVisibility(View.VISIBLE);
        // Page 0 is refreshed directly here, because attaching the adapter does not fire
        // onPageSelected for the first page.
        change(position);
    }

    /**
     * 切换数据
     *
     */
    private void change(int position) {
        // getItem returns the page view, and its tag string ("contacts" or "groups" title) picks
        // the data to refresh.
        View view = addlistadapter.getItem(position);
        String viewTag = String.valueOf(view.getTag());
        addlistadapter.onPageChange(viewTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:// 后退
                onBackPressed();
                break;
            case R.id.img_top:// 加好友建群
                // Shows the panel; tapping its background hides it again, and each entry hides it
                // before opening its screen.
                lilay.setVisibility(View.VISIBLE);
                break;// 显示出来
            case R.id.lilay :// 点击隐藏起来
                lilay.setVisibility(View.GONE);
                break;
            case R.id.tvi_addfriends:// 加好友
                lilay.setVisibility(View.GONE);
                ActivityUtils.jump(this, SearchActivity.class, 0);
                break;
            case R.id.tvi_creategroup:// 建群
                lilay.setVisibility(View.GONE);
                ActivityUtils.jump(this, AddressList_CreateGroup.class, 0);
                break;
            default:
                break;
        }
    }

    // 接收好友和群组列表刷新广播
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // "friends" refreshes page 0 and "group" refreshes page 1; any other action is
            // ignored.
            String action = intent.getAction();

            if ("friends".equals(action)) {// 接收好友消息列表广播
                change(0);
            } else if ("group".equals(action)) {// 接收群组消息列表广播
                CommUtil.LogD("tag", "收到广播了");
                change(1);
            }
        }
    }
}
