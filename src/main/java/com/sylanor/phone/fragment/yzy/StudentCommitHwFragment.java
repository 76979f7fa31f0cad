/*
 * Shows a paged list of a student's homework requested with submit value "2" for the id in the
 * arguments, lets user type "10" delete entries marked deletable, and lets rows ask for a
 * signature. onActivityCreated binds views and asks StudentTaskBo for page 1, onLoadMore asks for
 * later pages, and over(boolean, String, List) passes each result to setView, which builds the
 * adapter once and then feeds it new data. The adapter calls back into click for signing, which
 * TeacherTaskBo answers through overSigna, and into itemClick to open a detail screen. Deletion
 * runs from long click through the overlay button, confirm dialog and delTask to over(boolean),
 * with index carrying the chosen row.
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

import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.adapter.yzy.StudentCommitAdapter;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class StudentCommitHwFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, AbPullListView.AbOnListViewListener, StudentTaskBo.CSSGetListSSHomeWork, StudentTaskBo.CSSDelStuHomeWork, StudentCommitAdapter.Callback, TeacherTaskBo.CSSSigna, StudentCommitAdapter.itemCallback {
    /**
     * Static, so every instance shares it and it holds the activity from the latest newInstance
     * call, the only place it is set; dialogs, navigation, signing and deleting use it.
     */
    private static Activity context;
    private static final String tag = "CommitHwFragment";
    private StudentCommitAdapter mAdapter;
    private View loading;
    private AbPullListView list;
    private LinearLayout nocontent;
    private RelativeLayout relay;
    private Button delect;
    View view;
    /**
     * Total page count from the last successful fetch; onLoadMore stops once pagesize reaches it.
     */
    int pagecount;
    /**
     * The 1-based page number last requested.
     */
    int pagesize = 1;
    private boolean whetherIsRequesting = false;
    private boolean currentRefresh = true;
    /**
     * Submit status sent with every list request.
     */
    String submit = "2";
    /**
     * tagid holds the row tag of the last signature request as a string so overSigna can find that
     * row again.
     */
    String id, tagid;
    private int index = -1;
    TeacherTaskBo teacherTaskBo;
    /**
     * The last non-null list given to setView; overSigna updates its rows.
     */
    List<StudentTsakInfo> listinfo;
    StudentTaskBo studentTaskBo;

    /**
     * Also saves activity in the static context, which has to be set before onCreateView because
     * TeacherTaskBo is built with it there.
     */
    public static StudentCommitHwFragment newInstance(String id, Activity activity) {
        StudentCommitHwFragment studentCommitHwFragment = new StudentCommitHwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        studentCommitHwFragment.setArguments(bundle);
        context = activity;
        return studentCommitHwFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yzy_nocorrecting_task_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // Built here with the static activity so that click can send signature requests.
        teacherTaskBo = new TeacherTaskBo(context, "YJYDB.db");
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
        // Starts at page 1 in refresh mode with no adapter, so the first successful fetch creates
        // a new one in setView.
        mAdapter = null;
        pagesize = 1;
        currentRefresh = true;
        list = (AbPullListView) view.findViewById(R.id.abpl_list);
        loading = findView(view, R.id.view_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        relay = (RelativeLayout) findView(view, R.id.relay);
        delect = (Button) findView(view, R.id.but_delect);
        nocontent.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.OnClear();
        }
        loading.setVisibility(View.VISIBLE);
        list.getHeaderView().setHeaderProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.getFooterView().setFooterProgressBarDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_circular, null));
        list.setAbOnListViewListener(this);
        // Pull-to-refresh is off and onRefresh is empty. currentRefresh turns false after the
        // first load-more and stays false until the view is made again.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        // Only usertype "10" gets the long-click delete path, and onItemLongClick limits it
        // further to rows whose del is "1".
        if ("10".equals(Setting.usertype)) {
            list.setOnItemLongClickListener(this);
        }
        relay.setOnClickListener(this);
        delect.setOnClickListener(this);
        // Created here and reused by onLoadMore and delTask, so both depend on this method having
        // run.
        studentTaskBo = new StudentTaskBo(getActivity(), "YJYDB.db");
        studentTaskBo.getListSSHomeWork(getActivity(), id, submit, pagesize + "", this);
    }

    /**
     * A null list shows the empty view and keeps the previous listinfo. The first non-null list
     * creates the adapter with this fragment as both the signing and item callbacks and enables
     * image-aware scroll handling; later lists go through setDataList.
     */
    public void setView(List<StudentTsakInfo> list1) {
        if (list1 == null) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            this.listinfo = list1;
            if (mAdapter == null) {
                mAdapter = new StudentCommitAdapter(getActivity(), list1, this, this);
                list.setAdapter(mAdapter);
                list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
            } else {
                mAdapter.setDataList(list1);
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }
        }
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
        // Example: pagecount 4 lets pulls fetch pages 2, 3 and 4; at pagesize 4 a pull only shows
        // the "no more" toast.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(getActivity(), R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize++;
            studentTaskBo.getListSSHomeWork(getActivity(), id, submit, pagesize + "", this);
        }
    }

    @Override
    public void over(boolean success, String pagecount, List<StudentTsakInfo> list) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // With no adapter yet nothing is cleared; in refresh mode the old rows are cleared before
        // setView, and otherwise the footer is stopped.
        if (mAdapter != null) {
            if (currentRefresh) {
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
            // A single-page result turns load-more off for the life of this view.
            if (this.pagecount == 1)
                this.list.setPullLoadEnable(false);
            setView(list);
        } else if (currentRefresh) {
            // A failed first-page fetch shows the empty-state view.
            nocontent.setVisibility(View.VISIBLE);
        } else {
            // A failed load-more undoes the increment from onLoadMore so the same page is
            // requested on the next pull.
            pagesize--;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List<StudentTsakInfo> list = mAdapter.getData();
        // Rows whose del is not "1" consume the long click without showing the overlay or changing
        // index.
        if ("1".equals(list.get((int) id).del)) {
            relay.setVisibility(View.VISIBLE);
            this.index = (int) id;
        }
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
                // index was set by onItemLongClick, the only path that shows this button.
                StudentTsakInfo taskinfo = mAdapter.getData().get(index);
                toExit(taskinfo.id);
                break;
        }
    }

    /**
     * The dialog is shown through the static activity's support fragment manager, so that activity
     * has to be a FragmentActivity or the cast throws.
     */
    private void toExit(final String id) {
        DialogFragment logoutDialog = DialogFragment.newInstance(ActivityUtils.getString(context, R.string.yzy_deltask), ActivityUtils.getString(context, R.string.common_delect), ActivityUtils.getString(context, R.string.common_cancel));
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
        logoutDialog.show(((FragmentActivity) context).getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }


    /**
     * The result arrives in over(boolean).
     */
    public void delTask(String id) {
        studentTaskBo.getDelStuHomeWork(context, id, this);
    }

    @Override
    public void over(boolean success) {
        loading.setVisibility(View.GONE);
        if (success) {
            // Removes the row at index, the one chosen by the last long click.
            mAdapter.getData().remove(index);
            mAdapter.notifyDataSetChanged();
        } else {
            nocontent.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void click(View v) {
        // The clicked view's tag is the row position: it is kept as a string for overSigna and
        // parsed here to fetch the row, e.g. tag 2 gives tagid "2" and row 2, whose hwid is sent
        // with the stored student account.
        tagid = v.getTag() + "";
        StudentTsakInfo taskinfo = mAdapter.getData().get(Integer.parseInt(v.getTag() + ""));
        teacherTaskBo.toSigna(context, taskinfo.hwid, ShareUtils.getString("studentAccounts", ""), this);
    }

    @Override
    public void itemClick(StudentTsakInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        // Opens the detail screen with the row as a Serializable and request code 100.
        ActivityUtils.jump(context, StudentSeeCorrectingTask_Activity.class, 100, bundle);
    }


    @Override
    public void overSigna(boolean status) {
        // On success, sets Signature to "1" on the row recorded in tagid, then redraws the list.
        if (status) {
            listinfo.get(Integer.parseInt(tagid)).Signature = "1";
            mAdapter.notifyDataSetChanged();
        }
    }
}
