/*
 * Shows a paged news list in a RecyclerView with pull-to-refresh and scroll-to-load-more, fetching
 * pages through NewBo. initView requests page 1, and NewBo reports back through over(). over()
 * restores whichever gesture was paused, clears the adapter when refreshing, stores the page count
 * and passes the list to setmRecyclerViewData. That method builds the adapter, wrapper and
 * SwipeToLoadHelper on the first data it gets. onRefresh and onLoad share whetherIsRequesting,
 * currentRefresh, pagesize and type, so requests do not overlap and the next page number is known.
 * Tapping a row opens News_Content_Activity with that item's id.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.AdapterWrapper;
import com.sylanor.phone.adapter.yjt.NewsMyRecyclerViewAdapter;
import com.sylanor.phone.bo.NewBo;
import com.sylanor.phone.model.NewsInfo;
import com.sylanor.phone.ui.recyclerview.SwipeToLoadHelper;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener, NewBo.CSSNewsList,
        NewsMyRecyclerViewAdapter.onItemOnclick, SwipeRefreshLayout.OnRefreshListener, SwipeToLoadHelper.LoadMoreListener {
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @BindView(R.id.gank_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.gank_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(id = R.id.view_loading)
    private View loading;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;
    NewBo newBo;
    /**
     * Total page count from the last successful response; 0 until then, and a response of 0 shows
     * the empty view.
     */
    int pagecount;
    /**
     * Despite its name, this holds the page number of the latest request: reset to 1 on refresh,
     * pre-incremented before each load-more, and decremented again when a load-more fails.
     */
    int pagesize = 1;
    /**
     * Set only by onRefresh and onLoad, and cleared in over(); the initial request in initView
     * leaves it false.
     */
    private boolean whetherIsRequesting = false;
    /**
     * When true, over() clears the adapter before new data arrives; when false, over() ends the
     * load-more footer and rolls pagesize back on failure.
     */
    private boolean currentRefresh = true;
    private NewsMyRecyclerViewAdapter mAdapter;
    SwipeToLoadHelper helper;
   String type = "0";//0:第一次加载 1：刷新 2：加载更多
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        // ButterKnife binding must follow setContentView so that mRecyclerView and
        // swipeRefreshLayout are found before initView uses them.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        header.setText(ActivityUtils.getString(this, R.string.linlay_yjtmain_news));
        newBo = new NewBo(this, "YJYDB.db");
        loading.setVisibility(View.VISIBLE);
        // The first page is requested with type still "0", which matches neither branch at the top
        // of over().
        newBo.newsList(this, "" + pagesize, this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        this.finish();
    }

    @Override
    public void over(boolean flag, String pagecount, List<NewsInfo> lstNews) {
        if("1".equals(type)){
            swipeRefreshLayout.setRefreshing(false);
            if (helper != null) {
                helper.setSwipeToLoadEnabled(true);
            }
        }else if("2".equals(type)){
            swipeRefreshLayout.setEnabled(true);
            // helper is non-null here because type becomes "2" only in onLoad, which the helper
            // calls.
            helper.setLoadMoreFinish();
        }
        whetherIsRequesting = false;
        this.loading.setVisibility(View.GONE);
        // The adapter is null until the first successful non-empty response, so there is nothing
        // to clear or finish before that.
        if (this.mAdapter != null) {
            if (currentRefresh) {
                swipeRefreshLayout.setRefreshing(false);
                if (mAdapter != null) {
                    mAdapter.OnClear();
                }
            } else {
                helper.setLoadMoreFinish();
            }
        }
        whetherIsRequesting = false;
        this.loading.setVisibility(View.GONE);
        if (flag) {
            // Integer.parseInt throws NumberFormatException if the reported count is not a plain
            // integer.
            this.pagecount = Integer.parseInt(pagecount);
            if (this.pagecount == 0) {
                nocontent.setVisibility(View.VISIBLE);
                return;
            }
            setmRecyclerViewData(lstNews);
        } else if (!currentRefresh) {
            pagesize--;
        }
    }

    @Override
    public void onRefresh() {
        type = "1";
        if (helper != null) {
            helper.setSwipeToLoadEnabled(false);
        }
        if (whetherIsRequesting) { //如果当前正在请求数据，不进行请求
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        // Paging restarts from the first page, so a later load-more asks for page 2.
        pagesize = 1;
        newBo.newsList(this, "" + pagesize, this);
    }

    /**
     * On the first call, this builds the adapter, wraps it, and creates the SwipeToLoadHelper with
     * this activity as load-more listener; later calls only swap the data list. The helper exists
     * only after this first call, which is why onRefresh and over() check it for null.
     */
    public void setmRecyclerViewData(List<NewsInfo> lstNews) {
        if (mRecyclerView == null) {
            return;
        }
        if (mAdapter == null) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.item_load_more,null);
            mAdapter = new NewsMyRecyclerViewAdapter(lstNews, this);
            AdapterWrapper adapterWrapper = new AdapterWrapper(mAdapter);
            helper = new SwipeToLoadHelper(mRecyclerView, adapterWrapper);
            helper.setLoadMoreListener(this);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapterWrapper);
        } else {
            mAdapter.setDataList(lstNews);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
        // With a single page there is nothing more to load, so load-more is switched off and only
        // pull-to-refresh stays active.
        if(pagecount == 1){
            helper.setSwipeToLoadEnabled(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's own data list, so it must be an index into the list the
        // adapter currently holds.
        NewsInfo newsInfo = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", newsInfo.getId());
        ActivityUtils.jump(this, News_Content_Activity.class, -1, bundle);
    }

    @Override
    public void onLoad() {
        type = "2";
        swipeRefreshLayout.setEnabled(false);
        if (whetherIsRequesting) { //如果当前正在请求数据，不进行请求
            helper.setSwipeToLoadEnabled(false);
            return;

        }
        if (pagecount == pagesize) {
            helper.setSwipeToLoadEnabled(false);
            swipeRefreshLayout.setEnabled(true);
            helper.setLoadMoreFinish();
            ToastManager.instance().show(this, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            newBo.newsList(this, "" + ++pagesize, this);
        }
    }

}
