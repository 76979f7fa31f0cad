/*
 * Drives one paged list of lxModel rows. load finds the views, clears old rows and asks LXBo for
 * page 1 with the fixed filter "2"; over receives each reply. Pull-to-refresh restarts at page 1
 * and load-more asks for the next page. whetherIsRequesting blocks a second request, and
 * currentRefresh tells over which indicator to stop and whether to clear rows first. load must run
 * before onRefresh or onLoadMore, since it sets up the views and loadData creates lxBo. Tapping a
 * row opens ParentSeeHomeworkActivity with that row.
 */
package com.sylanor.phone.activity.lx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.lx.LXUnCAdapter;
import com.sylanor.phone.bo.LXBo;
import com.sylanor.phone.model.lx.lxModel;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class LXCommit implements AbPullListView.AbOnListViewListener, LXBo.CSSGetListTBLX, LXUnCAdapter.itemCallback {
    private Activity context;
    private View view;
    private View loading;
    private LinearLayout nocontent;
    private AbPullListView list;
    private View line;
    LXUnCAdapter lxunCAdapter;
    /**
     * Holds the current page number: 1 after load or refresh, one more per load-more, and one back
     * after a failed load-more.
     */
    int pagesize = 1;
    LXBo lxBo;
    String classtype;
    /**
     * Set by onRefresh and onLoadMore and cleared in over; load does not set it, so the first
     * request is not guarded.
     */
    private boolean whetherIsRequesting = false;
    private boolean currentRefresh = true;
    /**
     * Total pages from the last successful reply; 0 until one arrives.
     */
    int pagecount;
    String subjectid = "2";
    /**
     * Passed to LXUnCAdapter; LXUnCommit passes "0" instead.
     */
    String type = "1";

    public LXCommit(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    public void load(String subjectid, String classtid) {
        this.subjectid = subjectid;
        this.classtype = classtid;
        // Paging state is reset before the views are looked up again, so a new subject or class
        // starts at page 1 with both pulls enabled.
        pagesize = 1;
        pagecount = 0;
        currentRefresh = true;
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        list = (AbPullListView) findView(view, R.id.abpl_list);
        line = findView(view, R.id.view_line);
        nocontent.setVisibility(View.GONE);
        if (lxunCAdapter != null) {
            lxunCAdapter.OnClear();
        }
        loading.setVisibility(View.VISIBLE);
        list.getHeaderView().setHeaderProgressBarDrawable(this.context.getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView().setFooterProgressBarDrawable(this.context.getResources().getDrawable(R.drawable.progress_circular));
        list.setAbOnListViewListener(this);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        loadData(subjectid, classtid);

    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    private void loadData(String subjectid, String classtid) {
        lxBo = new LXBo(context, "YJYDB.db");
        // Each call builds a new LXBo that refresh and load-more then reuse; the second argument
        // is fixed at "2" and the first page is "1".
        lxBo.getListTBLX(context, subjectid, "2", classtid, "1", this);
    }

    @Override
    public void onRefresh() {
        if (whetherIsRequesting) {
            list.stopRefresh();
            return;
        }
        this.whetherIsRequesting = true;
        this.currentRefresh = true;
        pagesize = 1;
        lxBo.getListTBLX(context, subjectid, "2", classtype, pagesize + "", this);
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Example: with pagecount 3, a pagesize of 3 gives the no-more toast, while a pagesize of
        // 2 requests page 3. Only equality stops paging, so before any reply (pagecount 0) paging
        // is not stopped here.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(context, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize += 1;
            lxBo.getListTBLX(context, subjectid, "2", classtype, pagesize + "", this);
        }
    }

    @Override
    public void over(boolean over, String pageCount, List<lxModel> lxModels) {
        this.whetherIsRequesting = false;

        loading.setVisibility(View.GONE);
        // The matching pull indicator stops, and a refresh clears old rows before new ones arrive.
            if (this.currentRefresh) {
                this.list.stopRefresh();
                //  获取到数据清空原有数据
                if (lxunCAdapter != null) {
                    lxunCAdapter.OnClear();
                }
            } else {
                this.list.stopLoadMore();
            }

        this.whetherIsRequesting = false;

        loading.setVisibility(View.GONE);
        if (over) {
            // A non-numeric pageCount throws NumberFormatException here.
            pagecount = Integer.parseInt(pageCount);
            // Load-more is turned off for a single page and is not turned back on here; only load
            // re-enables it.
            if (pagecount == 1) {
                this.list.setPullLoadEnable(false);
            }
            // Only a null list shows the empty view; an empty list still goes to the adapter.
            if (lxModels == null) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // The first reply with rows creates and attaches the adapter. Later replies go to
                // setDataList, after the clear above when this was a refresh.
                if (lxunCAdapter == null) {
                    lxunCAdapter = new LXUnCAdapter(context, lxModels, type, this);
                    list.setAdapter(lxunCAdapter);
                    list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
                } else {
                    lxunCAdapter.setDataList(lxModels);
                    lxunCAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A failed load-more gives its page back and leaves the rows; a failed load or refresh
            // shows the empty view.
            if (!this.currentRefresh) {
                pagesize -= 1;
            } else {
                nocontent.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void itemClick(lxModel lxModel) {
        // The row goes out as the Serializable "info" extra with request code 100, whatever its
        // timeout value.
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", lxModel);
        ActivityUtils.jump(context, ParentSeeHomeworkActivity.class, 100, bundle);
    }
}
