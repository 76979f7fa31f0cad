/*
 * Runs the same paged list flow as LXCommit, but asks LXBo with the fixed filter "1" and gives the
 * adapter type "0". load resets the page to 1 and requests it, over fills or empties the list, and
 * onRefresh and onLoadMore page through, with whetherIsRequesting blocking overlapping requests.
 * Unlike LXCommit, over stops the pull indicators only once an adapter exists and sets load-more
 * from the page count on every success. A tap opens one of two screens depending on the row's
 * timeout value.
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

public class LXUnCommit implements AbPullListView.AbOnListViewListener, LXBo.CSSGetListTBLX, LXUnCAdapter.itemCallback {
    private Activity context;
    private View view;
    private View loading;
    private LinearLayout nocontent;
    private AbPullListView list;
    private View line;
    LXUnCAdapter lxunCAdapter;
    int pagesize = 1;
    LXBo lxBo;
    String classtype;
    private boolean whetherIsRequesting = false;
    private boolean currentRefresh = true;
    int pagecount;
    String subjectid = "2";
    String type = "0";

    public LXUnCommit(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    public void load(String subjectid, String classtid) {
        this.subjectid = subjectid;
        this.classtype = classtid;
        // pagecount is not reset here, so it keeps the previous list's count until the next reply.
        pagesize = 1;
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
        // Each load builds a new LXBo that refresh and load-more reuse; the filter is "1" and the
        // first page is "1".
        lxBo.getListTBLX(context, subjectid, "1", classtid, "1", this);
    }

    @Override
    public void onRefresh() {
        // While a reply is pending, the pull is stopped and no second request is sent, so pages
        // cannot overlap.
        if (whetherIsRequesting) {
            list.stopRefresh();
            return;
        }
        this.whetherIsRequesting = true;
        this.currentRefresh = true;
        pagesize = 1;
        lxBo.getListTBLX(context, subjectid, "1", classtype, pagesize + "", this);
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Paging stops only when pagesize equals the last reported pagecount. For example, a count
        // of 2 at page 1 requests page 2, and the next pull shows the no-more toast.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(context, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize += 1;
            lxBo.getListTBLX(context, subjectid, "1", classtype, pagesize + "", this);
        }
    }

    @Override
    public void over(boolean over, String pageCount, List<lxModel> lxModels) {
        this.whetherIsRequesting = false;

        loading.setVisibility(View.GONE);
        // With no adapter yet, neither stopRefresh nor stopLoadMore is called, so a refresh made
        // before any rows were shown is not stopped here.
        if (lxunCAdapter != null) {
            if (this.currentRefresh) {
                this.list.stopRefresh();
                //  获取到数据清空原有数据
                if (lxunCAdapter != null) {
                    lxunCAdapter.OnClear();
                }
            } else {
                this.list.stopLoadMore();
            }
        }

        this.whetherIsRequesting = false;

        loading.setVisibility(View.GONE);
        if (over) {
            // A non-numeric pageCount throws NumberFormatException here. Load-more is on only while
            // there is more than one page.
            pagecount = Integer.parseInt(pageCount);
            this.list.setPullLoadEnable(pagecount > 1);
            // Only a null list shows the empty view; an empty list is handed to the adapter.
            if (lxModels == null) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // The first reply with rows creates and attaches the adapter; later ones go to
                // setDataList, after the clear above on a refresh.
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
            // A failed load-more steps pagesize back so the same page is asked for again; a failed
            // load or refresh shows the empty view.
            if (!this.currentRefresh) {
                pagesize -= 1;
            } else {
                nocontent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void itemClick(lxModel lxModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", lxModel);
        // A timeout of "0" opens ParentHomeworkActivity with request code 110, "1" opens
        // ParentSeeHomeworkActivity with -1, and any other value, or null, opens nothing.
        if ("0".equals(lxModel.getTimeout())) {
            ActivityUtils.jump(context, ParentHomeworkActivity.class, 110, bundle);
        }else if ("1".equals(lxModel.getTimeout())) {
            ActivityUtils.jump(context, ParentSeeHomeworkActivity.class, -1, bundle);
        }

    }
}
