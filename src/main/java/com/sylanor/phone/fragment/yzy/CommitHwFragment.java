/*
 * Lists the students who have submitted a homework, page by page, and opens the grading screen for
 * a tapped student. onCreateView keeps the inflated view and reads the homework id and name.
 * onActivityCreated sets up the list and requests page 1 from TeacherTaskBo with type "2".
 * Responses arrive in over(), which updates the page count and passes the rows to setView. Only
 * pull-up loading is enabled, so onRefresh does nothing. The static context holds the activity
 * given to newInstance, and onDestroy clears it if it still matches.
 */
package com.sylanor.phone.fragment.yzy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.CorrectingTask_HorizontalActivity;
import com.sylanor.phone.activity.yzy.CorrectingTask_VerticalActivity;
import com.sylanor.phone.adapter.yzy.CommitAdapter;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.model.yzy.StuListBean;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class CommitHwFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullListView.AbOnListViewListener, TeacherTaskBo.CSSListsubmitedHomeWork {
    private static final String tag = "CommitHwFragment";
    /**
     * Being static, it is shared by all instances, and each newInstance call overwrites it.
     */
    public static Activity context;
    int pagesize = 1, pagecount;
    private AbPullListView list;
    private CommitAdapter mAdapter;
    //获取班级学生的作业列表
    TeacherTaskBo teacherTaskBo;
    /**
     * 标记是否正在请求数据
     * 当前是否刷新界面
     */
    private boolean whetherIsRequesting = false, currentRefresh = true;
    private View loading;
    /**
     * Kept from onCreateView because onActivityCreated looks up the child views in it.
     */
    View view;
    private LinearLayout nocontent;
    //状态
    String type = "2";
    String id;
    String name;

    public static CommitHwFragment newInstance(String id, String name, Activity act) {
        CommitHwFragment commitHwFragment = new CommitHwFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        commitHwFragment.setArguments(args);
        context = act;

        return commitHwFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yzy_hw_list_comm_fragment, container, false);
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
            name = args.getString("name");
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
        pagesize = 1;
        // Set to null so that the first response builds a new CommitAdapter in setView.
        mAdapter = null;
        list = (AbPullListView) view.findViewById(R.id.abpl_list);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.OnClear();
        }
        loading.setVisibility(View.VISIBLE);


        //设置listview的样式
        list.getHeaderView().setHeaderProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.getFooterView().setFooterProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.setAbOnListViewListener(this);
        // Pull-to-refresh is off, so only pull-up loading triggers further requests.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(this);
        teacherTaskBo = new TeacherTaskBo(getActivity(), "YJYDB.db");
        // The first request is for page 1, while currentRefresh still holds its initial true.
        teacherTaskBo.getListsubmitedHomeWork(getActivity(), id, type, pagesize + "", this);

    }

    @Override
    public void over(boolean isok, String pagecount, List<StuListBean> infos) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // Nothing is stopped or cleared until an adapter exists. After that, currentRefresh, which
        // onLoadMore sets to false, chooses stopping the footer.
        if (mAdapter != null) {
            if (currentRefresh) {
                if (mAdapter != null) {
                    mAdapter.OnClear();
                }
            } else {
                list.stopLoadMore();
            }
        }
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        if (isok) {
            // An empty page shows the no-content view and leaves pagecount and the adapter
            // unchanged; infos must not be null here.
            if (infos.size() == 0) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // pagecount is parsed only for a non-empty page; a value of 1 turns off further
                // loading.
                this.pagecount = Integer.parseInt(pagecount);
                if (this.pagecount == 1) {
                    list.setPullLoadEnable(false);
                }
                setView(infos);
            }
        } else {
            nocontent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载数据
     */
    public void setView(List<StuListBean> list) {
        if (list == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new CommitAdapter(getActivity(), list);
            this.list.setAdapter(mAdapter);
            // Hands the shared ImageLoader to the list so it can control image loading while
            // scrolling; the meaning of the two flags lies in AbPullListView.
            this.list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);

        } else {
            // On later pages, the new page's rows go to setDataList; CommitAdapter decides whether
            // they replace or extend the list.
            mAdapter.setDataList(list);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Example: with pagecount 2, one more pull requests page 2, and the next pull shows the
        // "no more" toast.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(getActivity(), R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize++;
            teacherTaskBo.getListsubmitedHomeWork(getActivity(), id, type, pagesize + "", this);
        }
    }

    /**
     * 条目点击，进入批改页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the index into the adapter's data. The student's Review value goes into
        // the bundle under "type", while homeworktype picks the screen: "2" opens the horizontal
        // grading activity and anything else the vertical one, both with request code 100.
        String review = mAdapter.getData().get((int) id).Review;
        String type = mAdapter.getData().get((int) id).homeworktype;
        String accounts = mAdapter.getData().get((int) id).Accounts;
        String scores = mAdapter.getData().get((int) id).Scores;
        Bundle b = new Bundle();
        b.putString("hwid", this.id);
        b.putString("accounts", accounts);
        b.putString("name", this.name);
        b.putString("type", review);
        b.putString("scores", scores);
        if ("2".equals(type)) {
            ActivityUtils.jump(getActivity(), CorrectingTask_HorizontalActivity.class, 100, b);
        } else {
            ActivityUtils.jump(getActivity(), CorrectingTask_VerticalActivity.class, 100, b);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this fragment's activity, so
        // an activity set by a newer newInstance call is kept.
        if (context == getActivity()) {
            context = null;
        }
    }

    @Override
    public void onRefresh() {
    }


}
