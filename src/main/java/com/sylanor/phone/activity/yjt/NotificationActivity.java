/*
 * Shows notifications as expandable groups in a CusListView with pull-to-refresh and load-more,
 * fetching pages through NotificationBo. initView sets up the list and requests page 1, and
 * results come back through over(). over() ends refresh or load-more state according to
 * currentRefresh, clears the adapter on refresh, stores the page count and passes the list to
 * setView. setView creates or updates the adapter and expands the groups. onRefresh and onLoadMore
 * share whetherIsRequesting, currentRefresh and pagesize, so requests do not overlap and the next
 * page is known.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.NotificationAdapter;
import com.sylanor.phone.bo.NotificationBo;
import com.sylanor.phone.model.NotificationListModel;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;
import com.sylanor.phone.widget.CusListView;

import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, NotificationBo.CSSNotiList,
        CusListView.OnRefreshListener, CusListView.OnLoadMoreListener {
    // 标题
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.expand)
    private CusListView expandList;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;

    NotificationAdapter notiadapter;
    NotificationBo notiBo;
    /**
     * Page number of the latest request, reset to 1 on refresh and pre-incremented on load-more.
     */
    int pagesize = 1;
    /**
     * Total page count from the last successful response; it stays 0 before any response, which
     * onLoadMore treats as nothing more to load.
     */
    int pagecount;
    // 当前刷新还是加载更多
    private boolean currentRefresh = true;
    // 判断是否正在请求数据。
    private boolean whetherIsRequesting = false;
    @InjectView(id = R.id.view_loading)
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        initView();
    }

    public void initView() {
        header.setText(ActivityUtils.getString(this, R.string.notification));
        expandList.setGroupIndicator(null);
        expandList.setDivider(null);
        expandList.setonLoadMoreListener(this);
        expandList.setonRefreshListener(this);
        notiBo = new NotificationBo(this, "YJYDB.db");
        this.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getData() {
        this.loading.setVisibility(View.VISIBLE);
        // The literal "1" matches the initial pagesize; whetherIsRequesting stays false, so a
        // refresh may start while this first request runs.
        notiBo.getNotiList(this, "1", this);
    }

    public void setView(List<NotificationListModel> lst) {
        // A null list leaves the current adapter and its data untouched.
        if (lst == null) {
            return;
        }

        if (notiadapter == null) {
            notiadapter = new NotificationAdapter(this, lst);
            // On the first data the adapter is created here, and over() has already hidden the
            // loading view.
            expandList.setAdapter(notiadapter);
        } else {
            notiadapter.setDataList(lst);
            notiadapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
        // Groups are expanded after every data change so that newly delivered groups appear open.
        int count = expandList.getCount();
        for (int i = 0; i < count; i++) {
            expandList.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                this.finish();
                break;
        }
    }

    @Override
    public void over(boolean flag, String pagecount, List<NotificationListModel> lstNotisList) {
        whetherIsRequesting = false;
        this.loading.setVisibility(View.GONE);
        if (notiadapter != null) {
            if (currentRefresh) {
                expandList.onRefreshComplete();
                if (notiadapter != null) {
                    // The adapter is emptied and notified even if this response failed, so a
                    // failed refresh leaves an empty list.
                    notiadapter.OnClear();
                    notiadapter.notifyDataSetChanged();
                }
            } else {
                expandList.onLoadMoreComplete();
            }
        }
        if (flag) {
            this.pagecount = Integer.parseInt(pagecount);
            if (this.pagecount == 0) {
                nocontent.setVisibility(View.VISIBLE);
                return;
            }
            setView(lstNotisList);
        }
    }

    @Override
    public void onRefresh() {
        if (whetherIsRequesting) { //如果当前正在请求数据，不进行请求
            expandList.onRefreshComplete();
            expandList.isHaveMoreDate(false);
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        pagesize = 1;
        notiBo.getNotiList(this, "" + pagesize, this);
    }

    @Override
    public void onLoadMore() {
        if (this.whetherIsRequesting) { //如果当前正在请求数据，不进行请求
            expandList.isHaveMoreDate(false);
            return;
        }

        // For example, with pagecount 4 and pagesize 4 the "no more" toast shows; with pagesize 2,
        // page "3" is requested and pagesize becomes 3.
        if (pagecount == pagesize || pagecount == 0) {
            expandList.onLoadMoreComplete();
            ToastManager.instance().show(this, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            notiBo.getNotiList(this, "" + (++pagesize), this);

        }
    }
}
