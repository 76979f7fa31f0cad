/*
 * Shows the corrected submissions for one homework in a paged list, loaded one page at a time from
 * TeacherTaskBo.getCorrHomeWorkList. initView reads the TaskInfo passed in the intent, sets the
 * header and time range, and requests page 1. Every reply comes back through over(), which stops
 * the list's spinners, records the total page count and hands non-empty pages to setData.
 * Pull-to-refresh is off and load-more is on, so onLoadMore makes every later request, guarded by
 * whetherIsRequesting. Tapping a row opens LearningSituationActivity with the homework and the
 * tapped entry.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.CorrectedTaskDetailsAdapter;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.model.yzy.TaskDetailsInfo;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

/**
 * 已批改作业详情
 */

public class CorrectedTaskDetails extends BaseActivity
    implements
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        AbPullListView.AbOnListViewListener,
        TeacherTaskBo.CSSGetCorrHomeWorkList {
    @InjectView(id = R.id.abpl_correctedtask_list) private AbPullListView list;
    @InjectView(id = R.id.imgvi_back, click = "onClick") private ImageView back;
    @InjectView(id = R.id.view_loading) private View loading;
    @InjectView(id = R.id.txtvi_header) private TextView header;
    @InjectView(id = R.id.tev_tasktime) private TextView time;

    /**
     * pagesize holds the number of the last page requested, starting at 1; pagecount stays 0 until
     * the first successful reply.
     */
    int pagecount;//总页数
    int pagesize = 1;//当前页数

    CorrectedTaskDetailsAdapter mAdapter;
    TaskInfo taskInfo;
    TeacherTaskBo teacherTaskBo;

    Bundle bundle;

    /**
     * whetherIsRequesting blocks overlapping load-more requests. currentRefresh stays true until
     * the first load-more and tells over() which list spinner to stop.
     */
    private boolean whetherIsRequesting = false;
    private boolean currentRefresh = true;

    String id;

    /********************** 各种函数定义在这里 ****************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_activity);
        initView();
    }

    public void initView() {
        bundle = this.getIntent().getExtras();
        // The intent must carry a TaskInfo under taskinfo; its id is sent with every page request.
        taskInfo = (TaskInfo) bundle.getSerializable("taskinfo");
        id = taskInfo.getId();
        time.setText(taskInfo.getReleaseTime() + "一" + taskInfo.getSubmitEndDate());
        header.setText(taskInfo.getTitle() +ActivityUtils.getString(this,R.string.yzy_main_title));

        list.getHeaderView()
            .setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView()
            .setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));


        //设置是否下拉刷新
        list.setPullRefreshEnable(false);
        //设置是否加载更多
        list.setPullLoadEnable(true);
        //设置监听器
        list.setAbOnListViewListener(this);
        //条目的点击事件
        list.setOnItemClickListener(this);

        teacherTaskBo = new TeacherTaskBo(CorrectedTaskDetails.this, "YJYDB.db");

        loading.setVisibility(View.VISIBLE);
        teacherTaskBo.getCorrHomeWorkList(CorrectedTaskDetails.this, id, pagesize + "",
            this);
    }

    public void setData(List<TaskDetailsInfo> data) {
        // The first page creates the adapter and attaches it. Later pages call setDataList, so
        // what the list shows after a load-more depends on how the adapter handles the new list.
        if (mAdapter == null) {
            mAdapter = new CorrectedTaskDetailsAdapter(this, data);
            list.setAdapter(mAdapter);
            list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
        }
        else {
            mAdapter.setDataList(data);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ShareUtils.putString("item", "1");
        finish();
    }

    @Override
    public void over(boolean isSuccess, String pageCount,
        List<TaskDetailsInfo> taskDetailsInfoList) {
        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        // Before the first page there is no adapter, so nothing is stopped or cleared. After that,
        // currentRefresh chooses between stopping the refresh and clearing the adapter, or
        // stopping load-more.
        if (mAdapter != null) {
            if (currentRefresh) {
                list.stopRefresh();
                if (mAdapter != null) mAdapter.OnClear();
            }
            else {
                list.stopLoadMore();
            }
        }
        this.whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        if (isSuccess) {
            // On success pageCount must be numeric text, or parseInt throws. An empty page leaves
            // the list unchanged.
            pagecount = Integer.parseInt(pageCount);
            if (taskDetailsInfoList.size() != 0){
                setData(taskDetailsInfoList);
                if (pagecount == 1) {
                    //只有一页时关闭加载更多
                    list.setPullLoadEnable(false);
                }
            }
        } else if (!currentRefresh) {
            // The next load-more then asks for the same page number again.
            pagesize -= 1;
        }
    }

    @Override public void onRefresh() {
    }

    @Override public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // Example: with pagecount 3, load-more asks for page 2 and then page 3. The next attempt
        // finds 3 == 3 and shows the no-more toast instead of sending a request.
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(CorrectedTaskDetails.this, R.string.nomore);
        }
        else {
            whetherIsRequesting = true;
            currentRefresh = false;
            // The page number is advanced before the request is sent; over() rolls it back on
            // failure.
            pagesize += 1;
            teacherTaskBo.getCorrHomeWorkList(CorrectedTaskDetails.this, id,
                pagesize + "", this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes getData(), so this relies on the adapter's
        // getItemId matching the data index.
        TaskDetailsInfo taskDetailsInfo = mAdapter.getData().get((int)id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskInfo", taskInfo);
        bundle.putSerializable("taskDetailsInfo", taskDetailsInfo);
        ActivityUtils.jump(this, LearningSituationActivity.class, -1, bundle);


    }
}
