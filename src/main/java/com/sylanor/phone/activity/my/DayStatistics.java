/*
 * Shows one day's attendance figures for a class inside a view owned by the host Activity. The
 * data comes through a chain of asynchronous calls: loadData() asks for the teacher's classes,
 * over() takes the first class and calls getPeriodList(), and the period-list reply in
 * serviceOver() selects the morning period and calls GetClassReportByDay(). The report reply then
 * fills the count views. Picking a date, or receiving a "selectkqclass" broadcast with a new class
 * and period, requests the report again. These steps share classId, type, model and dayInfo.
 */
package com.sylanor.phone.activity.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.DateFormatUtils;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.model.my.GetClassReportByDayInfo;
import com.sylanor.phone.model.my.PeriodListModel;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.ToastManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 考勤管理/日统计
* */
public class DayStatistics implements View.OnClickListener, ClassRoomBo.CSSGetTeacherInClasses,
        GetUrlDataBo.CSSGetServiceCenter {

    private Activity context;
    private View view;
    private Calendar calendar;
    private TextView date, classname, attendancetime, personsum, ydpersonsum,
            classnum, late_num, veaveearly_num, noswing_card_num, credit_card_details;
    /**
     * After load() these hold the values used directly as the displayed month and day. After a
     * date is picked they hold the DatePicker's zero-based month, which updateDateDisplay() shifts
     * by one.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Set once in load() to the starting year, month and day joined by dashes without padding. It
     * is the upper limit for picked dates.
     */
    private String dqdate;
    private LinearLayout selecttime, late, veaveearly, nocredit_card;
    private View loading;
    ClassRoomBo classRoomBo;
    List<TeacherInClassesInfo> info;
    GetUrlDataBo getUrlDataBo;
    PeriodListModel model;
    /**
     * "1", "2" and "3" select the morning, afternoon and evening period names in
     * GetClassReportByDay(); any other value, including null, sends empty period names.
     */
    String type;//考勤时间类型
    /**
     * Stays null until over() finds a class or a broadcast supplies one.
     */
    String classId;
    ReceiveBroadCast receiveBroadCast;
    String kqClass;//考勤班级
    String kqTime;//考勤时间
    String kqClasscount;//班级人数
    /**
     * Null until the first report reply arrives; the click handlers pass it on as it is.
     */
    GetClassReportByDayInfo dayInfo;//考勤统计
    /**
     * The receiver is registered here, but its handler writes to views that load() binds. So
     * load() must run before a "selectkqclass" broadcast arrives.
     */
    public DayStatistics(Activity context, View view) {
        this.context = context;
        this.view = view;
        receiveBroadCast = new ReceiveBroadCast();//注册广播
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("selectkqclass");
        context.registerReceiver(receiveBroadCast, intentfilter);

    }


    /**
     * Binds views and listeners, sets the shown date, and starts the data chain; call it once,
     * before any other method.
     */
    public void load() {
        getUrlDataBo = new GetUrlDataBo(context, "YJYDB.db");
        selecttime = (LinearLayout) findView(view, R.id.lay_selecttime);//考勤时间选择
        late = (LinearLayout) findView(view, R.id.lay_late);//迟到
        veaveearly = (LinearLayout) findView(view, R.id.lay_veaveearly);//早退
        nocredit_card = (LinearLayout) findView(view, R.id.lay_noswing_card);//未打卡

        date = (TextView) findView(view, R.id.tev_date);//日期定位
        classname = (TextView) findView(view, R.id.tev_classname);//班级名
        attendancetime = (TextView) findView(view, R.id.tev_attendancetime);//考勤时间
        personsum = (TextView) findView(view, R.id.tev_personsum);//实到人数
        ydpersonsum = (TextView) findView(view, R.id.tev_ydpersonsum);//应到人数
        classnum = (TextView) findView(view, R.id.tev_classnum);//班级人数
        late_num = (TextView) findView(view, R.id.tev_late_num);//迟到人数
        veaveearly_num = (TextView) findView(view, R.id.tev_veaveearly_num);//早退人数
        noswing_card_num = (TextView) findView(view, R.id.tev_noswing_card_num);//未刷卡人数
        credit_card_details = (TextView) findView(view, R.id.tev_credit_card_details);//刷卡详情

        loading = findView(view, R.id.view_loading);//加载中

        selecttime.setOnClickListener(this);
        late.setOnClickListener(this);
        veaveearly.setOnClickListener(this);
        nocredit_card.setOnClickListener(this);
        date.setOnClickListener(this);
        credit_card_details.setOnClickListener(this);

        calendar = Calendar.getInstance();
        mYear = DateTimePickDialogUtil.getYear();
        mMonth = DateTimePickDialogUtil.getMonth();
        mDay = DateTimePickDialogUtil.getDay();
        // Built with dashes because updateDateDisplay() compares it against a "yyyy-MM-dd"
        // pattern.
        dqdate = mYear + "-" + mMonth + "-" + mDay;
        // A date saved under "kqdate" by updateDateDisplay() is shown in preference to the
        // starting date, so the last chosen day is kept. Both forms use dots as separators.
        if ("".equals(ShareUtils.getString("kqdate", ""))) {
            date.setText(mYear + "." + mMonth + "." + mDay);
        } else {
            date.setText(ShareUtils.getString("kqdate", ""));
        }
        loadData();
    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Shows the loading view, which is hidden only when a successful report reply arrives in
     * serviceOver().
     */
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        classRoomBo = new ClassRoomBo(context, "YJYDB.db");
        classRoomBo.delSvrlist();
        classRoomBo.getTeacherInClasses(context, this);
    }

    /*
    * 获取考勤时间
    * */
    public void getPeriodList() {
        // The school id comes from shared preferences and is "" when none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("school_id", ShareUtils.getString("schoolId", ""));
        getUrlDataBo.getServiceCenter(context, "attendance.GetPeriodList", map, this);
    }

    /*
    * 获取班级日考勤统计
    * */
    public void GetClassReportByDay() {
        // Parses the shown date and pads the month and day to two digits. For example, month 3 and
        // day 5 become "03" and "05", giving year-03-05. Text that is not three numeric parts
        // throws an exception here.
        String dates = date.getText().toString().trim().replace(".", "-");
        String year = dates.split("-")[0];//年
        String months = dates.split("-")[1];//月
        String day = dates.split("-")[2];//日
        months = Integer.parseInt(months) < 10 ? "0" + months : months;
        day = Integer.parseInt(day) < 10 ? "0" + day : day;

        Map<String, Object> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("date", year + "-" + months + "-" + day);
        String startTime = "";
        String endTime = "";
        // Each period type maps to a pair of start and end period names sent to the server.
        if ("1".equals(type)) {
            startTime = "morning_in";
            endTime = "morning_out";
        } else if ("2".equals(type)) {
            startTime = "afternoon_in";
            endTime = "afternoon_out";
        } else if ("3".equals(type)) {
            startTime = "evening_in";
            endTime = "evening_out";
        }
        map.put("start_period", startTime);
        map.put("end_period", endTime);
        getUrlDataBo.getServiceCenter(context, "attendance.GetClassReportByDay", map, this);
    }

    /*
* 获取老师责任班级
* */
    @Override
    public void over(boolean success, List<TeacherInClassesInfo> inClassesInfos) {//获取老师责任班级
        // On failure nothing more happens and the loading view stays visible. On an empty list the
        // previous classId is kept, but the periods are still requested.
        if (success) {
            if (inClassesInfos != null && inClassesInfos.size() > 0) {
                info = inClassesInfos;
                classId = info.get(0).getClassId();
                classname.setText(inClassesInfos.get(0).getClassName());
                classnum.setText("(" + inClassesInfos.get(0).getCount() + "人）");
            }
            getPeriodList();
        }
    }

    @Override
    public void serviceOver(boolean success, String action, Object object) {
        if (success) {
            if ("attendance.GetPeriodList".equals(action)) {//获取考勤时间
                Gson gson = getUrlDataBo.getGson();
                // The reply object is converted back to JSON and then parsed into the model class.
                model = gson.fromJson(gson.toJson(object), PeriodListModel.class);
                attendancetime.setText(model.getMorning_in() + "-" + model.getMorning_out());
                // After the period list arrives, the morning period is always the first one
                // reported.
                type = "1";
                GetClassReportByDay();
            } else if ("attendance.GetClassReportByDay".equals(action)) {//班级日考勤统计
                loading.setVisibility(View.GONE);
                Gson gson = getUrlDataBo.getGson();
                // Each count is shown as-is; the expected total gets a leading slash so it reads
                // after the checked-in total.
                dayInfo = gson.fromJson(gson.toJson(object), GetClassReportByDayInfo.class);
                personsum.setText(dayInfo.getChecked_total() + "");
                ydpersonsum.setText("/" + dayInfo.getShould_total());
                late_num.setText(dayInfo.getLate_total() + "");
                veaveearly_num.setText(dayInfo.getEarly_total() + "");
                noswing_card_num.setText(dayInfo.getLose_total() + "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every detail screen receives the current dayInfo plus a type string: "1" for late, "2"
        // for leaving early, "lose" for no card swipe, and "0" for all swipe details.
        switch (view.getId()) {
            case R.id.tev_date://日期定位
                pickDate();
                break;
            case R.id.lay_selecttime:  //考勤时间选择
                Bundle bundle = new Bundle();
                bundle.putString("date", date.getText().toString().trim());
                bundle.putString("attendancetime", attendancetime.getText().toString().trim());
                bundle.putString("className", classname.getText().toString().trim());
                bundle.putString("classId", classId);
                bundle.putSerializable("model", model);
                // The current date, period, class and period model go to the selection screen. A
                // new choice reaches this class through the "selectkqclass" receiver below.
                ActivityUtils.jump(context, SelectAttendancetimeActivity.class, 0, bundle);
                break;
            case R.id.lay_late://迟到
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("info", dayInfo);
                bundle1.putString("type", "1");
                ActivityUtils.jump(context, CreditCardDetailsActivity.class, 0, bundle1);
                break;
            case R.id.lay_veaveearly://早退
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("info", dayInfo);
                bundle2.putString("type", "2");
                ActivityUtils.jump(context, CreditCardDetailsActivity.class, 0, bundle2);
                break;
            case R.id.lay_noswing_card://未打卡
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("info", dayInfo);
                bundle3.putString("type", "lose");
                ActivityUtils.jump(context, CreditCardDetailsActivity.class, 0, bundle3);
                break;
            case R.id.tev_credit_card_details://刷卡详情
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("info", dayInfo);
                bundle4.putString("type", "0");
                ActivityUtils.jump(context, CreditCardDetailsActivity.class, 0, bundle4);
                break;

        }
    }

    /**
     * 选日期
     */
    public void pickDate() {
        // The dialog starts on the shown date. DatePickerDialog months are zero-based, so one is
        // subtracted from the displayed month. The callback is null because the choice is read in
        // the positive button.
        final DatePickerDialog mDialog = new DatePickerDialog(context, null,
                Integer.parseInt(date.getText().toString().trim().replace(".", "-").split("-")[0] + ""),
                Integer.parseInt(date.getText().toString().trim().replace(".", "-").split("-")[1] + "") - 1,
                Integer.parseInt(date.getText().toString().trim().replace(".", "-").split("-")[2] + ""));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the raw picker values, with the month still zero-based.
                DatePicker mDPicker = mDialog.getDatePicker();
                mYear = mDPicker.getYear();
                mMonth = mDPicker.getMonth();
                mDay = mDPicker.getDayOfMonth();
                updateDateDisplay();
            }
        });
        // Cancelling leaves the date and the data unchanged.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mDialog.show();
    }

    private void updateDateDisplay() {
        // Adds one back to the month and compares the result with dqdate. A compare result of 1 is
        // treated as a future day and rejected.
        String currentDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
        int reselect = DateFormatUtils.compare_date(currentDate, dqdate, "yyyy-MM-dd");
        if (reselect == 1) {//选择未来的时间
            ToastManager.instance().show(context, "请重新选择");
        } else {
            // Shows and saves the date in the same dotted form that load() and
            // GetClassReportByDay() expect, then reloads the report.
            date.setText(new StringBuilder().append(mYear).append(".")
                    .append((mMonth + 1)).append(".").append(mDay));
            ShareUtils.putString("kqdate", mYear + "." + (mMonth + 1) + "." + mDay);
            GetClassReportByDay();
        }

    }

    /*
* 选择考勤班级的广播接收
* */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra replaces the matching state field. The period type replaces type, so the
            // next report uses the chosen period.
            if ("selectkqclass".equals(intent.getAction())) {//选择考勤班级
                kqClass = intent.getStringExtra("kqClass");
                kqTime = intent.getStringExtra("kqTime");
                kqClasscount = intent.getStringExtra("kqClasscount");
                type = intent.getStringExtra("kqTimeType");
                classId = intent.getStringExtra("classId");
                classname.setText(kqClass);
                attendancetime.setText(kqTime);
                classnum.setText( "(" + kqClasscount + "人）");
                // The report is requested again for the shown date with the newly chosen class and
                // period.
                GetClassReportByDay();
            }
        }
    }
}
