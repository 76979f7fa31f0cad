/*
 * Shows a paged list of a student's homework tasks, fetched through StudentTaskBo with submit flag
 * "1". The first page is requested when the host activity is created, and later pages are
 * requested on pull-up. Results come back through the two over overloads: the three-argument one
 * fills the adapter or hands it new data, and the one-argument one removes a deleted row. A long
 * press on a row whose del flag is "1" shows the relay overlay and remembers the row in index. Its
 * delete button asks for confirmation and then deletes the task. The static context set in
 * newInstance is shared by every instance and is used for navigation and for the dialog.
 */
package com.sylanor.phone.fragment.yzy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.StudentDoHomeworkActivity;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.adapter.yzy.StudentUnCommitAdapter;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class StudentUnCommitHwFragment extends Fragment implements AbPullListView.AbOnListViewListener, StudentTaskBo.CSSGetListSSHomeWork, AdapterView.OnItemLongClickListener, View.OnClickListener, AdapterView.OnItemClickListener, StudentTaskBo.CSSDelStuHomeWork {
    private AbPullListView list;
    private StudentUnCommitAdapter mAdapter;
    StudentTaskBo studentTaskBo;
    View view;
    String id;
    /**
     * Page number of the most recent request, starting at 1; onLoadMore compares it with
     * pagecount.
     */
    int pagesize = 1;
    private View loading;
    /**
     * Total page count parsed from the last successful list response; it stays 0 until then, so a
     * load-more before the first reply is not stopped by the last-page check.
     */
    int pagecount;
    private LinearLayout nocontent;
    private boolean whetherIsRequesting = false;// 控制请求线程
    private boolean currentRefresh = true;// 判断是否为刷新
    /**
     * Static, so each newInstance call overwrites it for all instances; the last caller's activity
     * wins.
     */
    private static Activity context;
    String submit = "1";
    private RelativeLayout relay;
    private Button delect;
    /**
     * Row position chosen by the last qualifying long press, or -1 before any; the delete click
     * and over(boolean) both index the adapter data with it.
     */
    private int index = -1;

    /**
     * The id travels in the arguments Bundle and is read back in onCreateView, but the activity is
     * only kept in the static field.
     */
    public static StudentUnCommitHwFragment newInstance(String id, Activity context) {
        StudentUnCommitHwFragment viewPagerFragment = new StudentUnCommitHwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        viewPagerFragment.setArguments(bundle);
        StudentUnCommitHwFragment.context = context;
        return viewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yzy_nocorrecting_task_fragment, container, false);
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
        // Resets the paging state, so a recreated view always starts again from page 1 as a first
        // load rather than a load-more.
        pagesize = 1;
        currentRefresh = true;
        mAdapter = null;
        list = (AbPullListView) view.findViewById(R.id.abpl_list);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        relay = (RelativeLayout) findView(view, R.id.relay);
        delect  = (Button) findView(view, R.id.but_delect);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null)
            mAdapter.OnClear();
        loading.setVisibility(View.VISIBLE);
        list.getHeaderView()
                .setHeaderProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.getFooterView()
                .setFooterProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.setAbOnListViewListener(this);
        // Pull-to-refresh is off, so onRefresh is never needed and currentRefresh is true only for
        // this first request.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(this);
        // The long-press delete path is wired only when the user type is "10".
        if ("10".equals(Setting.usertype)) {
            list.setOnItemLongClickListener(this);
        }
        relay.setOnClickListener(this);
        delect.setOnClickListener(this);
        studentTaskBo = new StudentTaskBo(getActivity(), "YJYDB.db");
        // Page "1" is passed literally here; it matches pagesize after the reset above.
        studentTaskBo.getListSSHomeWork(getActivity(), id, submit, "1", this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Stops at the last page: with pagecount 3 and pagesize 3, a pull shows the no-more toast
        // and no request is sent.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance()
                    .show(getActivity(), R.string.nomore);
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = false;
        // The page number is advanced before the request; over() rolls it back on failure.
        pagesize++;
        studentTaskBo.getListSSHomeWork(getActivity(), id, submit, "" + pagesize, this);
    }

    @Override
    public void over(boolean bl, String pages, List<StudentTsakInfo> list) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // The adapter is null on the first response, so no stop call is made then; later, a
        // refresh clears the old rows and a load-more only ends the footer spinner.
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
            // Integer.parseInt throws NumberFormatException if pages is not numeric.
            pagecount = Integer.parseInt(pages);
            // A single page means nothing more to load, so pull-up is switched off.
            if (pagecount == 1)
                this.list.setPullLoadEnable(false);
            if (list == null) {// 判断数据是否存在
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // The first successful response creates and attaches the adapter; later ones give
                // their list to the existing adapter through setDataList.
                if (mAdapter==null) {
                    mAdapter = new StudentUnCommitAdapter(getActivity(), list);
                    this.list.setAdapter(mAdapter);
                } else {
                    mAdapter.setDataList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else if (currentRefresh) {// 未刷新或者加载成功
            nocontent.setVisibility(View.VISIBLE);
        } else {
            // A failed load-more undoes the increment from onLoadMore: 2 goes back to 1, so the
            // next pull asks for page 2 again.
            pagesize--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The item id arg3, not the position arg2, is cast to int and used as the index into the
        // adapter's data.
        StudentTsakInfo info = mAdapter.getData()
                .get((int) arg3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        // A timeout of "0" opens the homework screen with request code 110, and "1" opens the
        // correction view with -1; any other value does nothing.
        if ("0".equals(info.timeout)) {
            ActivityUtils.jump(context, StudentDoHomeworkActivity.class, 110, bundle);
        } else if ("1".equals(info.timeout)) {
            ActivityUtils.jump(context, StudentSeeCorrectingTask_Activity.class, -1, bundle);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        List<StudentTsakInfo> data = mAdapter.getData();
        int i = (int) arg3;
        // Only rows whose del flag is "1" show the delete overlay; other rows leave index
        // unchanged.
        if ("1".equals(data.get(i).del)) {
            relay.setVisibility(View.VISIBLE);
            index = i;
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.relay:
                relay.setVisibility(View.GONE);
                break;
            case R.id.but_delect:
                relay.setVisibility(View.GONE);
                // Uses the task id of the row remembered in index from the last long press.
                toExit(mAdapter.getData().get(index).id);
                break;
        }
    }

    private void toExit(final String id) {
        // The title, confirm and cancel texts come from string resources resolved through the
        // static context.
        final DialogFragment fragment = DialogFragment.newInstance(
                ActivityUtils.getString(context, R.string.yzy_deltask),
                ActivityUtils.getString(context, R.string.common_delect),
                ActivityUtils.getString(context, R.string.common_cancel));
        fragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                loading.setVisibility(View.VISIBLE);
                // Shows the loading view first; over(boolean) hides it when the delete finishes.
                delTask(id);
            }

            @Override
            public void onCancel() {
            }
        });
        // The static context must be a FragmentActivity, because the cast is needed to reach the
        // support fragment manager.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                ExitDialogFragment.class.getSimpleName());
    }

    public void delTask(String taskid) {
        // The result arrives asynchronously in over(boolean), with this fragment as the callback.
        studentTaskBo.getDelStuHomeWork(context, taskid, this);
    }

    @Override
    public void over(boolean bl) {
        loading.setVisibility(View.GONE);
        if (bl) {
            // Removes by the remembered index, so it relies on the list not having been reloaded
            // between the long press and this callback.
            mAdapter.getData().remove(index);
            mAdapter.notifyDataSetChanged();
        } else {
            // A failed delete shows the empty-content view; the row stays in the list.
            nocontent.setVisibility(View.VISIBLE);
        }
    }

}
