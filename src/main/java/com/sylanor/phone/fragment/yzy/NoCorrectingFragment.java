/*
 * Shows a paged, pull-to-refresh list of tasks requested with state "2" for the id passed in the
 * arguments, and lets some roles delete a task. onActivityCreated binds the views and listeners
 * and starts page 1 through loadData. onRefresh and onLoadMore ask TeacherTaskBo for a page, and
 * its callback over(boolean, String, List) either clears and refills the adapter or hands it the
 * next page, depending on currentRefresh. A long click stores the row in index and shows the relay
 * overlay; its delete button opens a confirm dialog whose confirmation calls delTask, and
 * over(boolean) then removes that row.
 */
package com.sylanor.phone.fragment.yzy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.YZYDetails;
import com.sylanor.phone.adapter.yzy.NoCorrectingAdapter;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class NoCorrectingFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, AbPullListView.AbOnListViewListener, TeacherTaskBo.CSSGetHomeWorkList, TeacherTaskBo.CSSDelTask {
    private static final String tag = "NoCorrectingFragment";
    private NoCorrectingAdapter mAdapter;
    private View loading;
    private AbPullListView list;
    private LinearLayout nocontent;
    private RelativeLayout relay;
    private Button delect;
    View view;
    /**
     * Total page count from the last successful fetch; onLoadMore stops requesting once pagesize
     * reaches it.
     */
    int pagecount;
    /**
     * The 1-based page number last requested; raised before a load-more and lowered again if that
     * fetch fails.
     */
    int pagesize = 1;
    /**
     * Set while a refresh or load-more fetch is pending so further pulls are ignored; both over
     * paths of the list callback clear it.
     */
    private boolean whetherIsRequesting = false;
    /**
     * True when the pending fetch is for page 1, so over clears the adapter first and treats a
     * failure as empty; false for load-more.
     */
    private boolean currentRefresh = true;
    /**
     * Status value sent with every list request.
     */
    String State = "2";
    /**
     * Adapter row chosen by the last long click, -1 until one happens; the delete button and
     * over(boolean) both read it.
     */
    private int index = -1;
    String id;
    TeacherTaskBo teacherTaskBo;

    /**
     * Stores id in the arguments so onCreateView can read it back, also when the system recreates
     * the fragment from its arguments.
     */
    public static NoCorrectingFragment newInstance(String id) {
        NoCorrectingFragment noCorrectingFragment = new NoCorrectingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        noCorrectingFragment.setArguments(bundle);
        return noCorrectingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up every child view from it later.
        view = inflater.inflate(R.layout.yzy_nocorrecting_task_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments id stays null and is still sent with each request.
        if (bundle != null) {
            id = bundle.getString("id");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets to page 1 in refresh mode and creates the TeacherTaskBo that onRefresh, onLoadMore
     * and delTask reuse, so it has to run before any of them.
     */
    private void loadData() {
        pagesize = 1;
        currentRefresh = true;
        teacherTaskBo = new TeacherTaskBo(getActivity(), "YJYDB.db");
        teacherTaskBo.getHomeWorkList(getActivity(), id, State, "1", this);
    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String role = ShareUtils.getString("roleId", "");
        // Cleared so that the first successful response builds a fresh adapter.
        mAdapter = null;
        list = (AbPullListView) view.findViewById(R.id.abpl_list);
        // these roles may delete tasks via long click
        if ("10".equals(role) || "12".equals(role)) {
            list.setOnItemLongClickListener(this);
        } else if ("9".equals(role)) {
            list.setOnItemLongClickListener(this);
        }
        relay = (RelativeLayout) findView(view, R.id.relay);
        delect = (Button) findView(view, R.id.but_delect);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.OnClear();
        }
        // The spinner stays visible until a list or delete callback hides it.
        loading.setVisibility(View.VISIBLE);
        list.getHeaderView().setHeaderProgressBarDrawable(getActivity().getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView().setFooterProgressBarDrawable(getActivity().getResources().getDrawable(R.drawable.progress_circular));
        list.setAbOnListViewListener(this);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(this);
        relay.setOnClickListener(this);
        delect.setOnClickListener(this);
        loadData();
    }

    @Override
    public void onRefresh() {
        // A pull while a request is pending only closes the header; otherwise page 1 is fetched
        // again and over replaces the rows.
        if (whetherIsRequesting) {
            list.stopRefresh();
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        pagesize = 1;
        teacherTaskBo.getHomeWorkList(getActivity(), id, State, pagesize + "", this);
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Example: with pagecount 3, pulls fetch pages 2 and 3; at pagesize 3 a further pull only
        // shows the "no more" toast.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(getActivity(), R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize++;
            teacherTaskBo.getHomeWorkList(getActivity(), id, State, pagesize + "", this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as an index into the adapter data; the task goes to the details
        // screen as a Serializable with request code 200, and its class id is saved in shared
        // preferences first.
        TaskInfo taskinfo = mAdapter.getData().get((int) id);
        ShareUtils.putString("classId", taskinfo.getClassId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskinfo", taskinfo);
        ActivityUtils.jump(getActivity(), YZYDetails.class, 200, bundle);
    }

    @Override
    public void over(boolean success, String pagecount, List<TaskInfo> list) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // Before the first adapter exists there is no list content to clear and no header or
        // footer state to stop.
        if (mAdapter != null) {
            if (currentRefresh) {
                this.list.stopRefresh();
                if (mAdapter != null) {
                    mAdapter.OnClear();
                }
            } else {
                this.list.stopLoadMore();
            }
        }
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        if (success) {
            // pagecount arrives as a string; parseInt throws NumberFormatException if it is not an
            // integer.
            this.pagecount = Integer.parseInt(pagecount);
            // A single-page result turns load-more off, and nothing in this class turns it back on
            // after a later refresh.
            if (this.pagecount == 1)
                this.list.setPullLoadEnable(false);
            // A null list, not an empty one, shows the empty-state view.
            if (list == null) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                if (mAdapter == null) {
                    mAdapter = new NoCorrectingAdapter(getActivity(), list);
                    this.list.setAdapter(mAdapter);
                } else {
                    mAdapter.setDataList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (currentRefresh) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            // A failed load-more undoes the increment from onLoadMore, e.g. pagesize 3 back to 2,
            // so the next pull asks for page 3 again.
            pagesize--;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row id; onClick and over(boolean) use it as the index into the adapter data.
        this.index = (int) id;
        relay.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay:
                relay.setVisibility(View.GONE);
                break;
            case R.id.but_delect:
                relay.setVisibility(View.GONE);
                // index must already point at a row, which holds because the overlay with this
                // button is only shown by onItemLongClick.
                TaskInfo taskinfo = mAdapter.getData().get(index);
                toExit(taskinfo.getId());
                break;
        }
    }

    /**
     * Shows a delete/cancel confirmation; only confirming shows the spinner and sends the request,
     * while cancel leaves the list untouched.
     */
    private void toExit(final String id) {
        DialogFragment logoutDialog = DialogFragment.newInstance(ActivityUtils.getString(getActivity(), R.string.yzy_deltask), ActivityUtils.getString(getActivity(), R.string.common_delect), ActivityUtils.getString(getActivity(), R.string.common_cancel));
        logoutDialog.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                loading.setVisibility(View.VISIBLE);
                delTask(id);
            }

            @Override
            public void onCancel() {
            }
        });
        logoutDialog.show(getActivity().getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }

    /**
     * Uses the TeacherTaskBo created in loadData; the result arrives in over(boolean).
     */
    public void delTask(String id) {
        teacherTaskBo.delTask(getActivity(), id, this);
    }

    @Override
    public void over(boolean success) {
        loading.setVisibility(View.GONE);
        if (success) {
            // Removes the row at index, which is the long-clicked task as long as the list has not
            // been reloaded in between.
            mAdapter.getData().remove(index);
            mAdapter.notifyDataSetChanged();
        } else {
            // On a failed delete the rows stay and the empty-state view is shown as well.
            nocontent.setVisibility(View.VISIBLE);
        }
    }
}
