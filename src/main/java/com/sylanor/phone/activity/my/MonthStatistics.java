/*
 * Runs the monthly attendance summary panel inside a host Activity's view; it is a plain helper,
 * so the owner constructs it with the Activity and a root view and must then call load. load binds
 * the widgets, reads the current date, takes the first cached class from the local database and
 * requests "attendance.GetClassReportByMonth"; GetUrlDataBo answers through serviceOver, which
 * parses the totals into monthInfo and fills the counts. The arrow buttons step the month shown in
 * tevTime, and each request takes its year_month from that text. A "terclass" broadcast switches
 * the class and reloads, and tapping a nonzero count opens MonthStatisticsDataActivity with that
 * month's details.
 */
package com.sylanor.phone.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.DateFormatUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.model.my.ClassReportByMonthInfo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo1;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.ToastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我-考勤月统计
 */
public class MonthStatistics implements View.OnClickListener,GetUrlDataBo.CSSGetServiceCenter{

    ClassRoomBo classRoomBo;
    GetUrlDataBo getUrlDataBo;
    List<TeacherInClassesInfo1> listInfo = null;
    String kqClass;
    private RelativeLayout nocheck, late, veaveearly;//未打卡,迟到，早退
    private TextView classname, pernum, late_num, veaveearly_num, noswing_card_num,tevTime;// 班级名称，班级人数，迟到人数，未刷卡。
    private ImageView recordLeft, recordRight;//左右箭头
    private String classId;//班级ID
    /**
     * Set once in load as year + "-" + month with no zero padding (month 3 gives a "-3" suffix);
     * the arrow handlers compare each new month against it.
     */
    private String kqdate;//日期
    private String date;//显示日期
    private int day;
    private int month, year;
    /**
     * Holds the 6-row by 7-column grid that DateTimePickDialogUtil returns for the month being
     * shown.
     */
    private int[][] days = new int[6][7];
    private ClassReportByMonthInfo monthInfo;
    /**
     * Kept as strings so onClick can compare them with "0"; they stay null until the first
     * successful response.
     */
    private String lose_total, late_total, early_total;
    private Activity context;
    private View view;
    private View loading;

    public MonthStatistics(Activity context, View view){
        this.context = context;
        this.view = view;
        // The receiver is active from construction, but onReceive uses classname, pernum and
        // tevTime, so load must run before any "terclass" broadcast arrives.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("terclass");
        context.registerReceiver(receiveBroadCast, intentFilter);
    }

    public void load(){
        // The spinner stays visible until serviceOver hides it, whether the request succeeds or
        // fails.
        loading = findView(view,R.id.view_loading);
        loading.setVisibility(View.VISIBLE);
        nocheck = (RelativeLayout) findView(view ,R.id.lay_nocheck);
        late = (RelativeLayout) findView(view, R.id.lay_late);
        veaveearly = (RelativeLayout) findView(view, R.id.lay_early);
        classname = (TextView) findView(view, R.id.tev_class);
        pernum = (TextView) findView(view, R.id.tev_kq_pernum);
        late_num = (TextView) findView(view, R.id.tev_latenum);
        veaveearly_num = (TextView) findView(view, R.id.tev_earlynum);
        tevTime = (TextView) findView(view, R.id.tev_kq_time);
        noswing_card_num = (TextView) findView(view, R.id.tev_nochecknum);
        recordLeft = (ImageView) findView(view, R.id.record_left);
        recordRight = (ImageView) findView(view, R.id.record_right);

        //监听
        nocheck.setOnClickListener(this);
        late.setOnClickListener(this);
        veaveearly.setOnClickListener(this);
        recordLeft.setOnClickListener(this);
        recordRight.setOnClickListener(this);
        classname.setOnClickListener(this);

        //获取日期
        day = DateTimePickDialogUtil.getDay();
        year = DateTimePickDialogUtil.getYear();
        month = DateTimePickDialogUtil.getMonth();
        kqdate = year + "-" + month;
        // The title uses the "yyyy.MM" pattern, and loadData builds year_month from it, so this
        // text must keep that format.
        tevTime.setText(DateFormatUtils.getCurrentTime("yyyy.MM"));

        //获取缓存的班级ID
        classRoomBo = new ClassRoomBo(context,"YJYDB.db");
        getUrlDataBo = new GetUrlDataBo(context,"YJYDB.db");
        listInfo = classRoomBo.getSvrlist();
        // With no cached class, classId stays null and the request below still goes out with a
        // null class_id.
        if (listInfo != null && listInfo.size() > 0) {
            classname.setText(listInfo.get(0).getClassName());
            pernum.setText(listInfo.get(0).getCount());
            classId = listInfo.get(0).getClassId();
        }
        loadData(classId);
    }

    private View findView(View view, int id){
        return view.findViewById(id);
    }

    private void loadData(String classId){
        Map<String,String> map = new HashMap<>();
        map.put("class_id",classId);
        // Turns the displayed "yyyy.MM" into "yyyy-MM" by replacing the dot, so a title ending in
        // ".03" is sent ending in "-03".
        map.put("year_month",tevTime.getText().toString().trim().replace(".","-"));
        getUrlDataBo.getServiceCenter(context,"attendance.GetClassReportByMonth",map,this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.lay_nocheck://缺卡人数
                // Details open only after data has loaded and the count is nonzero; all three
                // cases pass the same check_details, and the title decides which list the detail
                // screen shows.
                if(monthInfo != null && !"0".equals(lose_total)){
                    bundle = new Bundle();
                    bundle.putString("date",tevTime.getText().toString().trim());
                    bundle.putString("className",classname.getText().toString().trim());
                    bundle.putString("personnum",lose_total);
                    bundle.putString("title","缺卡");
                    bundle.putSerializable("info",monthInfo.getCheck_details());
                    ActivityUtils.jump(context , MonthStatisticsDataActivity.class,0,bundle);
                }
                break;
            case R.id.lay_late://迟到统计多少次  统计多少分钟
                if(monthInfo != null && !"0".equals(late_total)){
                    bundle = new Bundle();
                    bundle.putString("date",tevTime.getText().toString().trim());
                    bundle.putString("className",classname.getText().toString().trim());
                    bundle.putString("personnum",late_total);
                    bundle.putString("title","迟到");
                    bundle.putSerializable("info",monthInfo.getCheck_details());
                    ActivityUtils.jump(context , MonthStatisticsDataActivity.class,0,bundle);
                }
                break;
            case R.id.lay_early://早退统计多少次   统计多少分钟
                if(monthInfo != null && !"0".equals(early_total)){
                    bundle = new Bundle();
                    bundle.putString("date",tevTime.getText().toString().trim());
                    bundle.putString("className",classname.getText().toString().trim());
                    bundle.putString("personnum",early_total);
                    bundle.putString("title","早退");
                    bundle.putSerializable("info",monthInfo.getCheck_details());
                    ActivityUtils.jump(context , MonthStatisticsDataActivity.class,0,bundle);
                }
                break;
            case R.id.record_left:
                // prevMonth changes year, month and the title before the check; when compare_date
                // returns 1 for the new month against kqdate, only a toast is shown and the title
                // stays on the new month without fresh data.
                days = prevMonth();
                setTile();
                if(DateFormatUtils.compare_date(year+"-"+month,kqdate,"yyyy-MM") == 1){
                    ToastManager.instance().show(context,"请重新选择");
                }else{
                    loadData(classId);
                }
                break;
            case R.id.record_right:
                // Same flow as the left arrow, stepping forward one month through nextMonth.
                days = nextMonth();
                setTile();
                if(DateFormatUtils.compare_date(year+"-"+month,kqdate,"yyyy-MM") == 1){
                    ToastManager.instance().show(context,"请重新选择");
                }else{
                    loadData(classId);
                }
                break;
            case R.id.tev_class://选择班级
                bundle = new Bundle();
                bundle.putString("date", "0");
                bundle.putString("attendancetime", "");
                bundle.putString("className", classname.getText().toString().trim());
                bundle.putString("type","1");//代表是从月统计界面过来的
                ActivityUtils.jump(context, SelectAttendancetimeActivity.class,0,bundle);
                break;
        }

    }

    /**
     * Wraps December to January of the following year, e.g. month 12 of year Y becomes month 1 of
     * Y+1, then rebuilds the day grid.
     */
    private int[][] nextMonth() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
        days = DateTimePickDialogUtil.getDayOfMonthFormat(year, month);

        return days;
    }

    /**
     * Wraps January to December of the previous year, e.g. month 1 of year Y becomes month 12 of
     * Y−1.
     */
    private int[][] prevMonth() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
        days = DateTimePickDialogUtil.getDayOfMonthFormat(year, month);

        return days;
    }

    private  void setTile(){
        // Zero-pads single-digit months so the title matches "yyyy.MM": month 7 gives year +
        // ".07", and month 11 gives year + ".11".
        if(month < 10){
            date = year+".0"+month;
        }else{
            date = year+"."+month;
        }
        tevTime.setText(date);
    }

    @Override
    public void serviceOver(boolean isSuccess, String errMsg, Object msg) {
        if(isSuccess){
            Gson gson = getUrlDataBo.getGson();
            // The generic response object is serialized back to JSON and parsed again to get the
            // typed ClassReportByMonthInfo.
            monthInfo = gson.fromJson(gson.toJson(msg),ClassReportByMonthInfo.class);
            // Appending "" turns each total into a string, so a total of 0 becomes "0", which
            // onClick uses to block an empty detail screen.
            late_total = monthInfo.getLate_total() + "";
            early_total = monthInfo.getEarly_total() + "";
            lose_total = monthInfo.getLose_total() + "";

            late_num.setText(late_total+"人");
            veaveearly_num.setText(early_total + "人");
            noswing_card_num.setText(lose_total + "人");
            loading.setVisibility(View.GONE);
        }else {
            loading.setVisibility(View.GONE);

        }
    }

    ReceiveBroadCast receiveBroadCast;

    //定义广播接收类
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("terclass".equals(intent.getAction())) {
                kqClass = intent.getStringExtra("kqClass");
                CommUtil.LogD("tag", "***************" + intent.getStringExtra("classId"));
                // The previous classId is kept when the broadcast carries none, but the class name
                // and head count are still replaced from the extras.
                if (intent.getStringExtra("classId") != null) {
                    classId = intent.getStringExtra("classId");
                }
                classname.setText(kqClass);
                pernum.setText(intent
                        .getStringExtra("kqClasscount"));
                loadData(classId);
                CommUtil.LogD("tag", "选择班级反回=====" + kqClass);
            }
        }
    }
}
