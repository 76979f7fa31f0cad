/*
 * Shows a paged list of student submissions for one homework id, fetched through TeacherTaskBo
 * with type "1". The first page is requested when the host activity is created. Pull-up loads
 * further pages, and every reply comes back through over. Paging uses the same fields as the
 * student list: pagesize holds the page most recently requested, and pagecount holds the total
 * pages reported by the last successful reply. whetherIsRequesting blocks overlapping load-more
 * requests.
 */
package com.sylanor.phone.fragment.yzy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.UnCommitAdapter;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.model.yzy.StuListBean;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class UnCommitHwFragment extends Fragment implements AbPullListView.AbOnListViewListener, TeacherTaskBo.CSSListsubmitedHomeWork {
    private AbPullListView list;
    public static UnCommitHwFragment newFragment;
    private UnCommitAdapter mAdapter;
    TeacherTaskBo teacherTaskBo;
    View view;
    String id;
    /**
     * Page number of the latest request, starting at 1; it is advanced in onLoadMore and rolled
     * back in over on failure.
     */
    int pagesize = 1;
    private View loading;
    /**
     * Total pages from the last successful reply; it is 0 before the first one.
     */
    int pagecount;
    private LinearLayout nocontent;
    private boolean whetherIsRequesting = false;// 控制请求线程
    private boolean currentRefresh = true;// 判断是否为刷新
    /**
     * Sent as the second list parameter with every request.
     */
    String type = "1";

    /**
     * Only the homework id is passed along, through the arguments Bundle, so it survives fragment
     * recreation.
     */
    public static UnCommitHwFragment newInstance(String id) {
        UnCommitHwFragment viewPagerFragment = new UnCommitHwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        viewPagerFragment.setArguments(bundle);
        return viewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yzy_hw_list_uncomm_fragment, container, false);
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = null;
        // Restarts paging as a first load, so the callback treats the next reply as a refresh.
        pagesize = 1;
        currentRefresh = true;
        list = (AbPullListView) view.findViewById(R.id.abpl_list);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null)
            mAdapter.OnClear();
        loading.setVisibility(View.VISIBLE);
        list.getHeaderView().setHeaderProgressBarDrawable(this.getActivity().getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView().setFooterProgressBarDrawable(this.getActivity().getResources().getDrawable(R.drawable.progress_circular));
        list.setAbOnListViewListener(this);
        // Refresh by pulling down is disabled, which is why onRefresh is empty.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        teacherTaskBo = new TeacherTaskBo(getActivity(), "YJYDB.db");
        // The first request uses pagesize, which was just reset to 1.
        teacherTaskBo.getListsubmitedHomeWork(getActivity(), id, type, "" + pagesize, this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void over(boolean bl, String pages, List<StuListBean> list) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // The adapter is null for the first reply, so no spinner is stopped then; later, a refresh
        // clears the rows, while a load-more just ends the footer.
        if (mAdapter != null) {
            if (currentRefresh) {
                this.list.stopRefresh();
                if (mAdapter != null)
                    mAdapter.OnClear();
            } else {
                this.list.stopLoadMore();
            }
        }
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // 刷新或加载成功
        if (bl) {
            // parseInt throws NumberFormatException for a non-numeric pages value; a count of 1
            // turns pull-up loading off.
            pagecount = Integer.parseInt(pages);
            if (pagecount == 1)
                this.list.setPullLoadEnable(false);
            if (list == null) {// 判断数据是否存在
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // The first successful reply builds the adapter; later replies pass their list to
                // it with setDataList.
                if (mAdapter == null) {
                    mAdapter = new UnCommitAdapter(getActivity(), list);
                    this.list.setAdapter(mAdapter);
                } else {
                    mAdapter.setDataList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {// 未刷新或者加载成功
            // On failure, a first load shows the empty view, while a load-more steps pagesize
            // back, e.g. from 3 to 2, so the next pull retries page 3.
            if (currentRefresh)
                nocontent.setVisibility(View.VISIBLE);
            else
                pagesize--;
        }
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // When the last requested page equals the total, for example 2 of 2, a pull only shows the
        // no-more toast.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance()
                    .show(getActivity(), R.string.nomore);
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = false;
        // Advanced before the request; over() rolls it back on failure.
        pagesize++;
        teacherTaskBo.getListsubmitedHomeWork(getActivity(), id, type, "" + pagesize, this);
    }

}
