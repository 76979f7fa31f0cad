/*
 * Shows a paged list of tasks fetched through StudentTaskBo, appending each new page as the user
 * pulls up for more, and opens LearningSituationActivity for a tapped task. initView requests page
 * 1, and StudentTaskBo reports each result to over, which parses msg as the total page count. On
 * success, over passes the list to setView, which creates the adapter on the first page and
 * appends later pages. onLoadMore requests the next page unless a request is in flight or the last
 * page is loaded, and whetherIsRequesting and currentRefresh carry that state between calls.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.LearningSituationActivity;
import com.sylanor.phone.adapter.my.SelectTaskAdapter;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.model.my.SelectTaskInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class SelectTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, AbPullListView.AbOnListViewListener, StudentTaskBo.CSSGetOCRList {

    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.view_loading)
    private View loading;
    SelectTaskAdapter mAdapter;
    @InjectView(id = R.id.abpl_list)
    private AbPullListView list;
    /**
     * pagesize holds the number of the last requested page, starting at 1; pagecount is the total
     * page count parsed from the callback's msg.
     */
    int pagesize = 1, pagecount;
    StudentTaskBo studentTaskBo;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;
    /**
     * Set while a load-more request is in flight so a second one is not started.
     */
    private boolean whetherIsRequesting = false;
    /**
     * Stays true until the first load-more, after which no code sets it back.
     */
    private boolean currentRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_selecttask_activity);
        initView();
    }

    public void initView() {
        header.setText(ActivityUtils.getString(this, R.string.yzy_select_task));
        list.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setAbOnListViewListener(this);
        list.setOnItemClickListener(this);
        studentTaskBo = new StudentTaskBo(this, "YJYDB.db");
        loading.setVisibility(View.VISIBLE);
        // Requests page 1 as a string; the result arrives in over.
        studentTaskBo.getOhterClassRankList(this, pagesize + "", this);
    }

    public void setView(List<SelectTaskInfo> lst) {
        if (lst == null) {
            return;
        }
        // The first non-null page creates and attaches the adapter; later pages are appended and
        // the list notified.
        if (mAdapter == null) {
            mAdapter = new SelectTaskAdapter(this, lst);
            list.setAdapter(mAdapter);
            list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
        } else {
            mAdapter.setDataList(lst);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the task by the row id cast to int, not by position, and passes its fields as
        // extras under these keys.
        SelectTaskInfo studentTask = mAdapter.getData().get((int) id);
        Bundle bd = new Bundle();
        bd.putString("scores", studentTask.Scores);
        bd.putString("order", studentTask.order);
        bd.putString("answerTime", studentTask.Answertime);
        bd.putString("hwid", studentTask.hwId);
        bd.putString("title", studentTask.title);
        bd.putString("AllSecond", studentTask.AllSecond);
        bd.putString("homeworktype", studentTask.homeworktype);
        ActivityUtils.jump(this, LearningSituationActivity.class, -1, bd);
    }

    @Override
    public void over(boolean isSuccess, String msg, List<SelectTaskInfo> list) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // Runs only once an adapter exists. While currentRefresh is still true the adapter is
        // cleared before the new page is shown; after the first load-more only the footer is
        // stopped.
        if (this.mAdapter != null) {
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
        if (isSuccess) {
            // On success msg carries the page count; a non-numeric msg throws
            // NumberFormatException.
            pagecount = Integer.parseInt(msg);
            if (pagecount == 0) {
                nocontent.setVisibility(View.VISIBLE);
                return;
            } else {
                setView(list);
                // With a single page there is nothing more to load, so load-more is turned off.
                if (pagecount == 1) {
                    this.list.setPullLoadEnable(false);
                }
            }
        } else {
            loading.setVisibility(View.GONE);
            // A failed load-more undoes the increment from onLoadMore, so pagesize 3 goes back to
            // 2 and the next attempt asks for page 3 again.
            if (!currentRefresh) {
                pagesize--;
            }
            if (mAdapter == null) {
                nocontent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Left empty; pull refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Ignores the gesture while a request is in flight, closing the footer instead.
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // When the last page is already loaded, for example pagecount 3 with pagesize 3, the
        // no-more toast is shown instead of a request.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(this, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            // Increments before sending, so pagesize already holds the requested page while the
            // request runs.
            studentTaskBo.getOhterClassRankList(this, (++pagesize) + "", this);
        }
    }
}
