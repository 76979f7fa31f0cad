/*
 * Shows a teacher's reviewed tasks as a paged pull list and lets some roles delete a task.
 * loadData asks TeacherTaskBo for page 1 of state "3" tasks. The first load, refreshes and
 * load-more pages all arrive in over(boolean, String, List), where currentRefresh decides whether
 * to stop the header or the footer and whether to clear the adapter first. A long press stores the
 * row index and shows an overlay. Its delete button asks for confirmation and calls delTask, and
 * the one-argument over() then removes that index from the adapter's data. whetherIsRequesting
 * blocks a second list request while one is pending.
 */
package com.sylanor.phone.fragment.yzy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.CorrectedTaskDetails;
import com.sylanor.phone.adapter.yzy.AlreadyCorrectingAdapter;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：
 * 任务列表fragment(已批阅任务)
 */

public class AlreadyCorrectingFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullListView.AbOnListViewListener, AdapterView.OnItemLongClickListener, View.OnClickListener, TeacherTaskBo.CSSGetHomeWorkList, TeacherTaskBo.CSSDelTask {
    private static final String tag = "AlreadyCorrectingFragment";
    /**
     * 任务列表
     */
    private AbPullListView list;
    private AlreadyCorrectingAdapter mAdapter;
    TeacherTaskBo teacherTaskBo;
    /**
     * pagesize holds the current page number, starting at 1, not a page length. pagecount is the
     * total number of pages reported by the last successful response.
     */
    int pagesize = 1, pagecount;
    /**
     * State "3" is the task status sent with every list request from this fragment.
     */
    String id, State = "3";
    /**
     * 标记是否正在请求数据
     * 当前是否刷新界面
     */
    private boolean whetherIsRequesting = false, currentRefresh = true;
    private View loading;
    private LinearLayout nocontent;
    /**
     * Set by the last long press. It is used both to read the task id to delete and to remove that
     * row after a successful delete. It stays -1 until a long press happens.
     */
    private int index = -1;
    private RelativeLayout relay;
    private Button delect;
    private List<Integer> mIcons = Arrays.asList(R.drawable.bfpg, R.drawable.ypg, R.drawable.wpg);

    public static AlreadyCorrectingFragment newInstance(String id) {
        AlreadyCorrectingFragment fragment = new AlreadyCorrectingFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // This id is passed unchanged to every getHomeWorkList call.
            id = args.getString("id");
        }
        View view = inflater.inflate(R.layout.yzy_nocorrecting_task_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the first response build a new adapter, because over() only clears and reuses an
        // adapter that already exists.
        mAdapter = null;
        list = (AbPullListView) findView(view, R.id.abpl_list);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        relay = (RelativeLayout) findView(view, R.id.relay);
        delect = (Button) findView(view, R.id.but_delect);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.OnClear();
        }
        // The loading view stays visible until the first response hides it.
        loading.setVisibility(View.VISIBLE);
        //设置listview的样式
        list.getHeaderView().setHeaderProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.getFooterView().setFooterProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.setAbOnListViewListener(this);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(this);
        // This listener is set again in onActivityCreated according to the user's role.
        list.setOnItemLongClickListener(this);
        relay.setOnClickListener(this);
        delect.setOnClickListener(this);

    }

    private void loadData() {
        pagesize = 1;
        // This creates the TeacherTaskBo that onRefresh, onLoadMore and delTask reuse, so those
        // methods depend on onActivityCreated having run.
        teacherTaskBo = new TeacherTaskBo(getActivity(), "YJYDB.db");
        // Page 1 is requested while currentRefresh still holds its initial true, so the response
        // is handled as a refresh.
        teacherTaskBo.getHomeWorkList(getActivity(), id, State, 1 + "", this);
    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String ROLEID = ShareUtils.getString("roleId", "");
        //判断roleid是否为10或9
        if ("10".equals(ROLEID) || "9".equals(ROLEID)) {
            list.setOnItemLongClickListener(this);
        } else {
            list.setOnItemLongClickListener(null);
        }
        loadData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull while a request is pending only closes the header; no state changes.
        if (whetherIsRequesting) {
            list.stopRefresh();
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        pagesize = 1;
        teacherTaskBo.getHomeWorkList(getActivity(), id, State, pagesize + "", this);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Example: with pagecount 3, pages 2 and 3 are fetched on two pulls; once pagesize reaches
        // 3, a "no more" toast shows instead.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(getActivity(), R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            // pagesize is incremented before the request is sent.
            pagesize++;
            teacherTaskBo.getHomeWorkList(getActivity(), id, State, pagesize + "", this);
        }
    }

    /**
     * 条目点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id from the adapter view, not the position, is the index into the adapter's data
        // list.
        TaskInfo listbeanInfo = mAdapter.getData().get((int) id);
        ShareUtils.putString("classId", listbeanInfo.getClassId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskinfo", listbeanInfo);
        // The class id is stored in preferences first, then the detail screen opens with request
        // code 200.
        ActivityUtils.jump(getActivity(), CorrectedTaskDetails.class, 200, bundle);
    }

    /**
     * 数据处理
     */
    @Override
    public void over(boolean isok, String pagecount, List<TaskInfo> infos) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // On the first load there is no adapter yet, so neither header nor footer is stopped and
        // nothing is cleared.
        if (mAdapter != null) {
            if (currentRefresh) {
                list.stopRefresh();
                if (mAdapter != null) {
                    // A refresh empties the adapter before the new data is set; a load-more keeps
                    // the current rows.
                    mAdapter.OnClear();
                }
            } else {
                list.stopLoadMore();
            }
        }
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        if (isok) {
            // The page count arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            this.pagecount = Integer.parseInt(pagecount);
            if (this.pagecount == 1) {
                // When there is only one page, pull-up loading is turned off; nothing in this
                // class turns it back on.
                list.setPullLoadEnable(false);
            }
            if (infos == null) {
                // Only a null list shows the empty view; an empty but non-null list is passed to
                // the adapter.
                nocontent.setVisibility(View.VISIBLE);
            } else {
                if (mAdapter == null) {
                    mAdapter = new AlreadyCorrectingAdapter(getActivity(), infos);
                    list.setAdapter(mAdapter);
                } else {
                    // setDataList receives only the newly fetched page; whether it replaces or
                    // appends rows is decided by AlreadyCorrectingAdapter.
                    mAdapter.setDataList(infos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            nocontent.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 长按条目
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        index = (int) id;
        relay.setVisibility(View.VISIBLE);
        // Returning true consumes the long press. The overlay stays visible until its delete
        // button or the overlay itself is tapped.
        return true;
    }

    /**
     * 长按删除
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_delect:
                relay.setVisibility(View.GONE);
                // The task id is read at the stored index before confirmation; the same index is
                // used again when the delete result arrives.
                String delid = mAdapter.getData().get(index).getId();
                toExit(delid);
                break;
            case R.id.relay:
                relay.setVisibility(View.GONE);
                break;
        }
    }

    private void toExit(final String id) {
        //弹出对话框确认是否删除
        DialogFragment dialogFragment = DialogFragment.newInstance(ActivityUtils.getString(getActivity(), R.string.yzy_deltask), ActivityUtils.getString(getActivity(), R.string.common_delect), ActivityUtils.getString(getActivity(), R.string.common_cancel));
        dialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // The loading view stays visible until the one-argument over() hides it.
                loading.setVisibility(View.VISIBLE);
                delTask(id);
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog is shown under ExitDialogFragment's simple class name as its tag.
        dialogFragment.show(getActivity().getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }

    public void delTask(String id) {
        teacherTaskBo.delTask(getActivity(), id, this);
    }

    @Override
    public void over(boolean isok) {
        loading.setVisibility(View.GONE);
        if (isok) {
            // Removes the row at the index saved by the long press. The list must not have been
            // reloaded in between, or a different row would be removed.
            mAdapter.getData().remove(index);
            mAdapter.notifyDataSetChanged();
        } else {
            // A failed delete shows the no-content view and leaves the list data as it is.
            nocontent.setVisibility(View.VISIBLE);
        }
    }
}
