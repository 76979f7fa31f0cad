/*
 * Shows one person's attendance records for a chosen day, with a month calendar for picking the
 * day. onCreate runs initView, which picks the account and labels from Setting.usertype and sets
 * time to today, then initData, which builds the calendar for the current month and calls getData.
 * getData sends two requests through getUrlDataBo, one for the school's period times and one for
 * the chosen day's records. Both answers come back to serviceOver, which tells them apart by the
 * url string. Tapping a calendar day goes through onSelectTime, which rebuilds time from the
 * displayed year and month and fetches again; the month arrows only redraw the calendar.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.DateFormatUtils;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.IMediaClick;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.my.DateAdapter;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.PeriodListModel;
import com.sylanor.phone.model.my.SomeoneCheckDetailsModel;
import com.sylanor.phone.ui.CircleImageView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttendanceActivity extends BaseActivity implements IMediaClick, GetUrlDataBo.CSSGetServiceCenter {
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.tvi_top)
    TextView tviTop;
    @BindView(R.id.cimg_head)
    CircleImageView cimgHead;
    @BindView(R.id.tev_name)
    TextView tevName;
    @BindView(R.id.tev_time)
    TextView tevTime;
    @BindView(R.id.record_title)
    TextView recordTitle;
    @BindView(R.id.record_gridView)
    GridView recordGridView;
    @BindView(R.id.tev_attendance_time)
    TextView tevAttendanceTime;
    @BindView(R.id.lay_kq)
    LinearLayout layKq;
    @BindView(R.id.tev_attendance_num)
    TextView tevAttendanceNum;
    @BindView(R.id.imgvi_right)
    ImageView imgviRight;
    @BindView(R.id.lay_nocontent)
    LinearLayout layNocontent;
    @BindView(R.id.record_left)
    ImageView recordLeft;
    @BindView(R.id.record_right)
    ImageView recordRight;
    @BindView(R.id.lay_sknum)
    LinearLayout laySknum;

    /**
     * year and month hold the month shown in the calendar; they start at the current month, move
     * with the arrow buttons, and onSelectTime uses them to date a tapped day.
     */
    private int year;
    private int month;
    private int day;
    private String name;
    private String accounts;
    private String title;
    /**
     * Six-by-seven grid from DateTimePickDialogUtil.getDayOfMonthFormat for year and month, handed
     * to each new DateAdapter; initData replaces this initial empty array.
     */
    private int[][] days = new int[6][7];
    private DateAdapter dateAdapter;
    private DisplayImageOptions option;
    Bundle bundle;
    /**
     * Today's date, set once in initData and used by onSelectTime as the latest day that may be
     * queried.
     */
    private String date;
    /**
     * Day sent as month_time by getOneReportByDay: today in yyyy-MM-dd from initView, then
     * year-month-day from onSelectTime with the month unpadded, so month 3 is written as 3, not
     * 03.
     */
    private String time = "";
    GetUrlDataBo getUrlDataBo;
    /**
     * Loading overlay; getData shows it, and it is hidden only when the day report answers,
     * whether it succeeds or fails.
     */
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattendance_activity);
        ButterKnife.bind(this);
        // Binding must come first because both calls touch bound views, and initView must run
        // before initData because the getData call inside initData needs the accounts and time
        // that initView sets.
        initView();
        initData();
    }

    private void initData() {
        day = DateTimePickDialogUtil.getDay();
        // The current day and month are also written to ShareUtils under the keys day and month.
        ShareUtils.putString("day", day + "");
        year = DateTimePickDialogUtil.getYear();
        month = DateTimePickDialogUtil.getMonth();
        date = year + "-" + month + "-" + day;
        ShareUtils.putString("month", month + "");
        days = DateTimePickDialogUtil.getDayOfMonthFormat(year, month);
        // The activity is passed as the adapter's IMediaClick callback, so a day tapped in the
        // grid arrives in onSelectTime.
        dateAdapter = new DateAdapter(this, days, year, month, this);
        recordGridView.setAdapter(dateAdapter);
        recordGridView.setVerticalSpacing(8);
        recordGridView.setEnabled(false);
        // Created before getData, which needs it for both requests.
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        getData();
    }

    public void initView() {
        loading = findViewById(R.id.view_loading);
        bundle = getIntent().getExtras();
        imgviRight.setVisibility(View.GONE);
        tviTop.setText(ActivityUtils.getString(this, R.string.my_kq_monthly_statistics));
        // Usertype "10" uses the logged-in user's own name and account, "12" the stored student's,
        // and any other type takes name and accounts from the intent extras; only that last branch
        // hides the monthly statistics link.
        if ("10".equals(Setting.usertype)) {
            txtviHeader.setText(ActivityUtils.getString(this, R.string.my_kq_myattendance));
            tevName.setText(ShareUtils.getString("userName", ""));
            accounts = ShareUtils.getString("accounts", "");
        } else if ("12".equals(Setting.usertype)) {
            txtviHeader.setText(ShareUtils.getString("studentName", "") + "的" + ActivityUtils.getString(this, R.string.my_kq_attendance));
            tevName.setText(ShareUtils.getString("studentName", ""));
            accounts = ShareUtils.getString("studentAccounts", "");
        } else {
            tviTop.setVisibility(View.GONE);
            name = bundle.getString("name");
            accounts = bundle.getString("accounts");
            txtviHeader.setText(name + "的" + ActivityUtils.getString(this, R.string.my_kq_attendance));
            tevName.setText(name);
        }
        // Because time starts as today, the first getData asks for today's records.
        time = DateFormatUtils.getCurrentTime("yyyy-MM-dd");
        tevTime.setText(DateFormatUtils.getCurrentTime("yyyy-MM"));
    }


    /**
     * Moves year and month forward one month, wrapping month 12 of year Y to month 1 of Y+1, then
     * rebuilds and returns the grid; callers still have to make a new adapter and refresh the
     * title.
     */
    private int[][] nextMonth() {
        if (month == 12) {
            month = 1;
            year += 1;
        } else {
            month += 1;
        }
        days = DateTimePickDialogUtil.getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * Mirrors nextMonth: month 1 of year Y becomes month 12 of Y-1.
     */
    private int[][] prevMonth() {
        if (month == 1) {
            month = 12;
            year -= 1;
        } else {
            month -= 1;
        }
        days = DateTimePickDialogUtil.getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * Writes the shown month as year-MM, padding single digits, so month 3 reads Y-03 and month 11
     * reads Y-11.
     */
    private void setTile() {
        if (month < 10) {
            title = year + "-" + "0" + month;
        } else {
            title = year + "-" + month;
        }
        tevTime.setText(title);
    }

    @Override
    protected void onStart() {
        // ImageLoader is set up again on every start, and both of its caches are cleared before
        // the avatar loads, so the picture is fetched again each time the activity starts.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
                R.drawable.mr, false, true, 0);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        String s = "";
        // Picks the same account as initView does; for other user types it reads the accounts
        // field, which initView already filled during onCreate, before onStart runs.
        if ("10".equals(Setting.usertype)) {
            s = ShareUtils.getString("accounts", "");
        } else if ("12".equals(Setting.usertype)) {
            s = ShareUtils.getString("studentAccounts", "");
        } else {
            s = accounts;
        }
        // The avatar URL is Api.USERICON followed by the account and ".jpg".
        ImageLoader.getInstance().displayImage(Api.USERICON + s + ".jpg", cimgHead, option, new AnimateFirstDisplayListener());
        super.onStart();
    }

    @OnClick({R.id.imgvi_back, R.id.record_left, R.id.record_right, R.id.tvi_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            // Reachable only for user types 10 and 12, because initView hides this view for all
            // others; it passes the stored student name and class along with the current accounts.
            case R.id.tvi_top:
                Bundle bundle = new Bundle();
                bundle.putString("name", ShareUtils.getString("studentName", ""));
                bundle.putString("className", ShareUtils.getString("className", ""));
                bundle.putString("accounts", accounts);
                bundle.putString("jumpType", "0");
                bundle.putString("dakaType", "考勤天数");
                ActivityUtils.jump(this, KQMonthstatisticsActivity.class, 0, bundle);
                break;
            // The arrows swap in a fresh adapter for the new grid and update the title, but they
            // do not call getData, so the listed records stay those of the last chosen day.
            case R.id.record_left:
                days = prevMonth();
                dateAdapter = new DateAdapter(this, days, year, month, this);
                recordGridView.setAdapter(dateAdapter);
                dateAdapter.notifyDataSetChanged();
                setTile();
                break;
            case R.id.record_right:
                days = nextMonth();
                dateAdapter = new DateAdapter(this, days, year, month, this);
                recordGridView.setAdapter(dateAdapter);
                dateAdapter.notifyDataSetChanged();
                setTile();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onSelectTime(String day) {
        // The date is built from the displayed month, not today's, so a day tapped after moving to
        // another month queries that month.
        time = year + "-" + month + "-" + day;
        dateAdapter.notifyDataSetChanged();
        // a day after today cannot be queried
        if (DateFormatUtils.compare_date(time, date, "yyyy-MM-dd") == 1) {
            ToastManager.instance().show(MyAttendanceActivity.this, "请重新选择");
        } else {
            getData();
        }
    }


    public void getData() {
        // Earlier requests tied to this activity are cancelled before the two new ones go out, and
        // the row container is emptied here so the previous day's rows are gone before new ones
        // are added.
        HttpUtil.cancelRequest(this, true);
        layNocontent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        layKq.removeAllViews();
        getPeriodList();
        getOneReportByDay();
    }


    /**
     * Period times depend only on the school id, not on the chosen day or the account.
     */
    public void getPeriodList() {
        Map<String, String> map = new HashMap<>();
        map.put("school_id", ShareUtils.getString("schoolId", ""));
        getUrlDataBo.getServiceCenter(this, "attendance.GetPeriodList", map, this);
    }

    /**
     * Asks for one account's records on the day held in time; serviceOver reads the answer.
     */
    public void getOneReportByDay() {
        Map<String, String> map = new HashMap<>();
        map.put("accounts", accounts);
        map.put("month_time", time);
        getUrlDataBo.getServiceCenter(this, "attendance.GetOneReportByDay", map, this);
    }

    /**
     * Sets the count label to the list size and adds one inflated kq_type_item row per record to
     * layKq.
     */
    public void setKQData(List<SomeoneCheckDetailsModel> list) {
        laySknum.setVisibility(View.VISIBLE);
        tevAttendanceNum.setText(list.size() + "");
        for (int i = 0; i < list.size(); i++) {
            SomeoneCheckDetailsModel model = list.get(i);
            String perid = model.getPeriod();
            String state = model.getState();
            String mode = model.getCheck_stage();
            View convertView = LayoutInflater.from(MyAttendanceActivity.this).inflate(R.layout.kq_type_item, null);
            TextView timetext = (TextView) convertView.findViewById(R.id.tev_sx);
            TextView kqtimeText = (TextView) convertView.findViewById(R.id.tev_attendanceitem_time);
            TextView totime = (TextView) convertView.findViewById(R.id.tev_toschool_time);
            TextView kqtype = (TextView) convertView.findViewById(R.id.tev_kq_type);
            View line = convertView.findViewById(R.id.view_line);
            convertView.setTag(i);
            if (i == list.size() - 1) {
                line.setVisibility(View.GONE);
            }
            // The second underscore-separated part of the period picks the label: a period like
            // x_in gives "in" and the arrival label, "out" gives the leave label, and anything
            // else leaves the label empty beside the normal time.
            if (!"".equals(perid)) {
                String type = perid.split("_")[1];
                String type2 = "";
                if ("in".equals(type)) {
                    type2 = ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_gotime);
                } else if ("out".equals(type)) {
                    type2 = ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_outtime);
                }
                totime.setText("(" + type2 + "  " + model.getNormal_time() + ")");
            }
            kqtimeText.setText(model.getCheck_time());
            // Late and early show the absolute number of minutes, so a negative getMinutes still
            // prints as positive. The abnormal states hide the expected-time text, lose replaces
            // the check time with a placeholder, and any other state leaves the badge as the
            // layout defines it.
            switch (state) {
                case "normal_in":
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_normal_in));
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag2);
                    break;
                case "normal_out":
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_normal_out));
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag2);
                    break;
                case "late":
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_late) + Math.abs(model.getMinutes()) + "分钟");
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag1);
                    break;
                case "early":
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_early) + Math.abs(model.getMinutes()) + "分钟");
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag1);
                    break;
                case "abnormal_in":
                    totime.setVisibility(View.GONE);
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_abnormaltoschool));
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag1);
                    break;

                case "abnormal_out":
                    totime.setVisibility(View.GONE);
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_abnormaloutschool));
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag1);
                    break;
                case "lose":
                    kqtimeText.setText("无");
                    kqtype.setText(ActivityUtils.getString(MyAttendanceActivity.this, R.string.my_kq_nocheck));
                    kqtype.setBackgroundResource(R.drawable.kq_type_bag1);
                    break;
            }
            timetext.setText(mode);
            // Tapping a row opens the photo viewer only when the record has at least one photo;
            // otherwise the tap does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> photolist = new ArrayList<>();
                    photolist = (ArrayList<String>) model.getPhoto_list();
                    if (photolist != null && photolist.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("photolist", photolist);
                        ActivityUtils.jump(MyAttendanceActivity.this, KQPhotoActivity.class, 0, bundle);
                    }
                }
            });
            layKq.addView(convertView);
        }

    }

    @Override
    public void serviceOver(boolean backBl, String url, Object response) {
        // A failed day report shows the no-content view; other failed calls are ignored here.
        if (backBl) {
            // The response arrives as a plain Object, so both answers are turned back into JSON
            // with getUrlDataBo's Gson and then parsed into models.
            Gson gson = getUrlDataBo.getGson();
            if ("attendance.GetPeriodList".equals(url)) {
                PeriodListModel model = gson.fromJson(gson.toJson(response), PeriodListModel.class);
                // When evening_in is empty, only the morning and afternoon ranges are shown;
                // otherwise the evening range is added as a third.
                if ("".equals(model.getEvening_in())) {
                    tevAttendanceTime.setText("考勤：" + model.getMorning_in() + "-" + model.getMorning_out() +
                            "  " + model.getAfternoon_in() + "-" + model.getAfternoon_out());
                } else {
                    tevAttendanceTime.setText("考勤：" + model.getMorning_in() + "-" + model.getMorning_out() +
                            "  " + model.getAfternoon_in() + "-" + model.getAfternoon_out() + "  " + model.getEvening_in()
                            + "-" + model.getEvening_out());
                }
            } else if ("attendance.GetOneReportByDay".equals(url)) {
                // The day report holds its records under the key "list", which is parsed again
                // into typed models through the TypeToken.
                Map<String, Object> mapResult = JsonUtil.getByJson(gson.toJson(response).toString(), HashMap.class);
                Type type = new TypeToken<List<SomeoneCheckDetailsModel>>() {
                }.getType();
                List<SomeoneCheckDetailsModel> listResult = gson.fromJson(mapResult.get("list").toString(), type);
                // An empty list sets the count to 0 and shows the no-content view; in both cases
                // the loading overlay is hidden afterwards.
                if (listResult.size() > 0) {
                    layNocontent.setVisibility(View.GONE);
                    setKQData(listResult);
                } else {
                    tevAttendanceNum.setText("0");
                    layNocontent.setVisibility(View.VISIBLE);
                }
                loading.setVisibility(View.GONE);
            }
        } else if ("attendance.GetOneReportByDay".equals(url)) {
            layNocontent.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }
}
