/*
 * Shows a paged, pull-to-refresh list of error-book homework for one subject and opens a detail
 * screen when a row is tapped. Each load, whether the first one, a refresh or a load-more, calls
 * StudentErrorTaskBo.getErrorHomeWork with a page number, and the reply arrives in over. over
 * stops the pull indicators, updates the page count and hands the rows to setView. The fields
 * whetherIsRequesting, currentRefresh, pagesize and pagecount carry state between the pull
 * callbacks and over. This lets over know whether the reply belongs to a refresh or a load-more.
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
import com.sylanor.phone.adapter.my.ErrorHomeWorkAdapter;
import com.sylanor.phone.bo.StudentErrorTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.ErrorTaskListInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class ErrorTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbPullListView.AbOnListViewListener, StudentErrorTaskBo.CSSGetErrorHomeWork {

    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;
    @InjectView(id = R.id.abpl_errortask_list)
    private AbPullListView list;
    ErrorHomeWorkAdapter mAdapter;
    StudentErrorTaskBo studentErrorTaskBo;
    String Subjectid;
    /**
     * pagesize holds the page number last requested, starting at 1. pagecount holds the total
     * number of pages parsed from the latest successful reply, and onLoadMore compares the two to
     * decide whether another page exists.
     */
    int pagesize = 1, pagecount;
    String subjectname;
    String type;
    private boolean whetherIsRequesting = false;//是否请求中
    private boolean currentRefresh = true;//是刷新还是加载
    @InjectView(id = R.id.view_loading)
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errortask_activity);
        initView();
    }

    public void initView() {
        // Both the subject id and the title shown in the header come from the launching intent's
        // extras.
        Subjectid = getIntent().getStringExtra("Subjectid");
        subjectname = getIntent().getStringExtra("subjectname");
        header.setText(subjectname);
        list.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        list.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setAbOnListViewListener(this);
        list.setOnItemClickListener(this);

        studentErrorTaskBo = new StudentErrorTaskBo(this, "YJYDB.db");
        loading.setVisibility(View.VISIBLE);
        // Setting.usertype "10" maps to request type "0" and "12" maps to "1". Any other value
        // leaves type null, and that null is passed to every request.
        if ("10".equals(Setting.usertype)) {
            type = "0";
        } else if ("12".equals(Setting.usertype)) {
            type = "1";
        }
        // The first load is answered through over like any other request. Because currentRefresh
        // starts true, its reply is handled as a refresh.
        studentErrorTaskBo.getErrorHomeWork(ErrorTaskActivity.this, Subjectid, type, pagesize + "", this);
    }

    /**
     * The first non-null list creates the adapter and attaches it, along with scroll-aware image
     * loading. Later lists replace the adapter's data through setDataList and redraw it. A null
     * list only reveals the empty-state layout and leaves any existing rows in place.
     */
    public void setView(List<ErrorTaskListInfo> lstInfo) {
        if (lstInfo == null) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new ErrorHomeWorkAdapter(ErrorTaskActivity.this, lstInfo);
                list.setAdapter(mAdapter);
                list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
            } else {
                mAdapter.setDataList(lstInfo);
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(ErrorTaskActivity.this, back);
        finish();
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l, not the position i, is used as the index into the adapter's data. The
        // item's type chooses the detail screen: "1" opens the vertical layout and "2" opens the
        // horizontal one. Any other type opens nothing, and both screens receive hwid and scores.
        ErrorTaskListInfo errorTaskListInfo = mAdapter.getData().get((int) l);
        Bundle bundle = new Bundle();
        bundle.putString("hwid", errorTaskListInfo.hwId);
        bundle.putString("scores", errorTaskListInfo.scores);
        if ("1".equals(errorTaskListInfo.type)) {
            ActivityUtils.jump(this, ErrorTaskDetailV_Activity.class, -1, bundle);
        } else if ("2".equals(errorTaskListInfo.type)) {
            ActivityUtils.jump(this, ErrorTaskDetailH_Activity.class, -1, bundle);
        }
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is pending only closes the indicator, so a second request is
        // not started.
        if (whetherIsRequesting) {
            list.stopRefresh();
            return;
        }
        whetherIsRequesting = true;
        currentRefresh = true;
        pagesize = 1;
        studentErrorTaskBo.getErrorHomeWork(ErrorTaskActivity.this, Subjectid, type, pagesize + "", this);
    }

    @Override
    public void onLoadMore() {
        if (whetherIsRequesting) {
            list.stopLoadMore();
            return;
        }
        // For example, with pagecount 3, a pull while on page 3 shows the no-more toast. On page 2
        // the pull advances pagesize to 3 and requests "3".
        if (pagecount == pagesize) {
            list.stopLoadMore();
            ToastManager.instance().show(ErrorTaskActivity.this, R.string.nomore);
        } else {
            whetherIsRequesting = true;
            currentRefresh = false;
            pagesize++;
            studentErrorTaskBo.getErrorHomeWork(ErrorTaskActivity.this, Subjectid, type, pagesize + "", this);
        }
    }

    @Override
    public void over(boolean isSuccess, String pageCount, final List<ErrorTaskListInfo> lstInfo) {
        whetherIsRequesting = false;

        // Before the adapter exists, it is not known which indicator is open, so both are stopped.
        loading.setVisibility(View.GONE);
        // While mAdapter is still null there are no rows to clear, but a pull indicator may still
        // need stopping.
        if (mAdapter != null) {
            // On a refresh the old rows are cleared here, before setView installs the new first
            // page.
            if (currentRefresh) {
                list.stopRefresh();
                if (mAdapter != null) {
                    mAdapter.OnClear();
                }
            } else {
                list.stopLoadMore();
            }
        } else {
            list.stopRefresh();
            list.stopLoadMore();
        }

        whetherIsRequesting = false;
        loading.setVisibility(View.GONE);
        if (isSuccess) {
            if (lstInfo == null) {
                nocontent.setVisibility(View.VISIBLE);
            } else {
                // The page count arrives as a string. For example, "4" sets pagecount to 4, and
                // Integer.parseInt throws NumberFormatException if the string is not a decimal
                // integer.
                pagecount = Integer.parseInt(pageCount);
                setView(lstInfo);
                // A single-page result turns off pull-to-load, because onLoadMore would have no
                // further page to fetch.
                if (pagecount == 1) {
                    list.setPullLoadEnable(false);
                }
            }
        } else {
            // A failed load-more steps pagesize back, so the next pull asks for the same page
            // again. A failed refresh shows the empty-state layout instead.
            if (!currentRefresh) {
                pagesize--;
            } else {
                nocontent.setVisibility(View.VISIBLE);
            }
        }
    }
}
