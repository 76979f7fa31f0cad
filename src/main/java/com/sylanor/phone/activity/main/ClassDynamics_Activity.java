/*
 * Shows a paged list of class news for the stored account. onResume builds the screen and requests
 * page 1 the first time, and on every later resume it refreshes from page 1. Pull-to-refresh
 * (onRefresh) and scroll-to-load (onLoad) set type, currentRefresh and the page counter before
 * getData posts a request. serviceOver reads those same fields to reset the refresh and load-more
 * widgets, clears rows on refresh, parses the list and pageCount, and passes the list to
 * setmRecyclerViewData. The whetherIsRequesting flag keeps to one request at a time, and tapping a
 * row opens ClassDynamicsContent_Activity with that item.
 */
package com.sylanor.phone.activity.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.AdapterWrapper;
import com.sylanor.phone.adapter.main.ClassDynamicsAdapter;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
import com.sylanor.phone.ui.recyclerview.SwipeToLoadHelper;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassDynamics_Activity extends BaseActivity implements View.OnClickListener, ClassDynamicsAdapter.onItemOnclick, SwipeRefreshLayout.OnRefreshListener, SwipeToLoadHelper.LoadMoreListener, InterServer.CSSGetServiceCenter{
    @BindView(R.id.gank_recycler_view)RecyclerView mRecyclerView;
    @BindView(R.id.gank_swipe_refresh_layout)SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(id=R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.view_loading)
    private View loading;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    SwipeToLoadHelper helper;
    /**
     * Total page count from the last successful reply; it stays 0 until the first reply.
     */
    int pagecount;
    /**
     * Holds the current page number, starting at 1. onRefresh resets it to 1 and onLoad increments
     * it before requesting.
     */
    int pagesize = 1;
    /**
     * Declared here, so it hides the inherited field of the same name. It is null until the first
     * onResume, and onResume uses that to tell the first display apart from a return.
     */
    InterServer interServer;
    /**
     * Set when onRefresh or onLoad sends a request and cleared in serviceOver. While it is set,
     * both methods return without sending another request.
     */
    private boolean whetherIsRequesting = false;
    /**
     * Tells serviceOver whether to clear the adapter (refresh) or close the load-more footer (load
     * more).
     */
    private boolean currentRefresh = true;
    private ClassDynamicsAdapter mAdapter;
    /**
     * "0" for the initial load, "1" for refresh, "2" for load more; serviceOver branches on it.
     */
    String type="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        ButterKnife.bind(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume builds the screen. Later resumes, for example after coming back from
        // the detail screen, fetch page 1 again through onRefresh.
        if (interServer == null) {
            initView();
        } else {
            onRefresh();
        }
    }

    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        header.setText("班级通知");
        interServer=new InterServer(this);
        loading.setVisibility(View.VISIBLE);
        getData(pagesize + "");
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    public void getData(String page){
        HttpParams httpParams=new HttpParams();
        String accounts = ShareUtils.getString("accounts", "");
        // Appends "j" once when the account has none anywhere: "abc" becomes "abcj", while "abcj"
        // or "jx" stay as they are.
        if(!accounts.contains("j")){
           accounts+="j";
        }
        httpParams.put("accounts",accounts,new boolean[0]);
        httpParams.put("page",page,new boolean[0]);
        // The page number is sent as a string, and the reply arrives in serviceOver.
        interServer.OkGoPostMap("/mobile/mobileinterface/getParentClassNewsLists.action", httpParams, (InterServer.CSSGetServiceCenter) this);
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
        finish();
    }

    @Override
    public void onRefresh() {
        // Set first so that serviceOver handles the reply as a refresh.
        type="1";
        // the helper only exists once the first page has been shown
        if (helper != null) {
            // Load-more stays off during a refresh; serviceOver turns it back on for type "1".
            helper.setSwipeToLoadEnabled(false);
        }
        // A request is already in flight, so the spinner is stopped and this refresh is dropped.
        if (whetherIsRequesting) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        pagesize=1;
        getData(pagesize+"");
    }

    /**
     * The first call creates the adapter, wraps it in AdapterWrapper and builds the
     * SwipeToLoadHelper that adds load-more to the RecyclerView. Later calls hand the new page to
     * the existing adapter.
     */
    public void setmRecyclerViewData(List<TeacherClassNewsListInfo> list) {
        if (null == mRecyclerView) {
            return;
        }
        if (null == mAdapter) {
            mAdapter = new ClassDynamicsAdapter(list,this);
            AdapterWrapper adapters = new AdapterWrapper(mAdapter);
            helper = new SwipeToLoadHelper(mRecyclerView, adapters);
            helper.setLoadMoreListener(this);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(adapters);

        } else {
            // On a refresh, serviceOver has already cleared the old rows before this call.
            mAdapter.setDataList(list);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
        // With only one page, load-more is turned off and pull-to-refresh is left on. helper is
        // non-null here because the first branch creates it along with mAdapter.
        if (pagecount == 1) {
            helper.setSwipeToLoadEnabled(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the unwrapped adapter's own list.
        TeacherClassNewsListInfo notice = mAdapter.getData().get(position);
        Bundle bundle=new Bundle();
        bundle.putSerializable("notice",notice);
        ActivityUtils.jump(this,ClassDynamicsContent_Activity.class,-1,bundle);
    }

    @Override
    public void onLoad() {
        type="2";
        // Pull-to-refresh is disabled while loading more; serviceOver turns it back on for type
        // "2".
        swipeRefreshLayout.setEnabled(false);
        if (whetherIsRequesting) {
            helper.setSwipeToLoadEnabled(false);
            return;
        }
        // Last page reached: with pagecount 3 and pagesize 3, no request is sent, the footer is
        // closed and a no-more toast is shown. With pagesize 2, page 3 is requested.
        if (pagecount == pagesize) {
            helper.setSwipeToLoadEnabled(false);
            swipeRefreshLayout.setEnabled(true);
            helper.setLoadMoreFinish();
            ToastManager.instance().show(this, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize++;
            getData("" + pagesize);
        }
    }

    @Override
    public void serviceOver(boolean success, String message, Object data) {
        // Type "1" stops the spinner and turns load-more back on. Type "2" turns refresh back on
        // and closes the footer. Type "0" does neither.
        if("1".equals(type)){
            swipeRefreshLayout.setRefreshing(false);
            if (helper != null) {
                helper.setSwipeToLoadEnabled(true);
            }
        }else if("2".equals(type)){
            swipeRefreshLayout.setEnabled(true);
            helper.setLoadMoreFinish();
        }
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // The adapter exists only after the first data arrives. A refresh reply clears old rows
        // before new rows are set, and a load-more reply closes the footer.
        if (mAdapter != null) {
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
        loading.setVisibility(View.GONE);
        if(success){
            // The callback hands over a plain Object, so it is turned back into JSON and read as a
            // map to reach the "list" and "pageCount" entries.
            HashMap<String,Object> listMap= (HashMap<String, Object>) JsonUtil.getByJson(interServer.getGson().toJson(data),HashMap.class);
            Type ListType = new TypeToken<List<TeacherClassNewsListInfo>>() {}.getType();
            List<TeacherClassNewsListInfo> list = new Gson().fromJson(listMap.get("list").toString(), ListType);
            pagecount=Integer.parseInt(listMap.get("pageCount").toString());
            // When there are zero pages, the empty view is shown and the method returns without
            // touching the adapter; on a refresh its rows were already cleared above.
            if(pagecount==0){
                nocontent.setVisibility(View.VISIBLE);
                return;
            }
            setmRecyclerViewData(list);
        }
    }
}
