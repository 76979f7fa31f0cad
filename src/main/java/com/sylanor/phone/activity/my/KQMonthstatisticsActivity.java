/*
 * Shows one person's monthly attendance report. On create it binds views, reads the name, account
 * and navigation flags from the intent extras, and requests the report for the month shown in the
 * period label. The service layer answers through serviceOver, which fills in the totals, hands
 * the data to MonthstatisticsContentView and then opens the section chosen by dakaType. The left
 * and right arrows move the year and month fields, rewrite the label and request again. The four
 * section headers switch which detail list is open, using the parallel lists imgViews and
 * viewlist. The loading view is shown before each request and hidden when the callback returns.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.DateFormatUtils;
import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.my.OneReportByMonthInfo;
import com.sylanor.phone.ui.CircleImageView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KQMonthstatisticsActivity extends BaseActivity implements GetUrlDataBo.CSSGetServiceCenter {

    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;//返回
    @BindView(R.id.cimg_head)
    CircleImageView cimgHead;//头像
    @BindView(R.id.tev_name)
    TextView tevName;//姓名
    @BindView(R.id.tev_classname)
    TextView tevClassname;//班级
    @BindView(R.id.record_left)
    ImageView recordLeft;//左
    @BindView(R.id.tev_kq_time)
    TextView tevKqTime;//时间
    @BindView(R.id.record_right)
    ImageView recordRight;//右
    @BindView(R.id.tev_attend)
    TextView tevAttend;//考勤
    @BindView(R.id.tev_attendance_rate)
    TextView tevAttendanceRate;//考勤率
    @BindView(R.id.tev_check_days)
    TextView tevCheckDays;//考勤天数
    @BindView(R.id.img_check)
    ImageView imgCheck;//图片
    @BindView(R.id.lay_check)
    LinearLayout layCheck;
    @BindView(R.id.lay_check_content)
    LinearLayout layCheckContent;//考勤内容
    @BindView(R.id.tev_late_total)
    TextView tevLateTotal;//迟到总数
    @BindView(R.id.img_late)
    ImageView imgLate;//迟到图片
    @BindView(R.id.lay_late)
    LinearLayout layLate;
    @BindView(R.id.lay_late_content)
    LinearLayout layLateContent;//迟到内容
    @BindView(R.id.tev_early_total)
    TextView tevEarlyTotal;//早退总数
    @BindView(R.id.img_early)
    ImageView imgEarly;//早退图片
    @BindView(R.id.lay_early)
    LinearLayout layEarly;
    @BindView(R.id.lay_early_content)
    LinearLayout layEarlyContent;//早退内容
    @BindView(R.id.tev_lose_total)
    TextView tevLoseTotal;//缺卡总数
    @BindView(R.id.img_lose)
    ImageView imgLose;//缺卡图片
    @BindView(R.id.lay_lose)
    LinearLayout layLose;
    @BindView(R.id.lay_lose_content)
    LinearLayout layLoseContent;//缺卡内容
    @BindView(R.id.svi)
    ScrollView svi;
    @BindView(R.id.lay_nocontent)
    LinearLayout layNocontent;//暂无数据

    /**
     * Year and month of the period shown; only prevMonth and nextMonth change them, and both roll
     * over at the year boundary.
     */
    private int month;
    private int year;
    /**
     * Starting month in "year-month" form, with no zero padding; each arrow click compares the new
     * month against it through compare_date.
     */
    private String date;
    private View loading;
    /**
     * Detail containers in section order: check, late, early, lose. Index i here pairs with index
     * i of imgViews, and reset relies on that pairing.
     */
    private List<LinearLayout> viewlist=null;
    private List<ImageView> imgViews;
    private DisplayImageOptions option;

    /**
     * Last parsed report, replaced on each successful callback.
     */
    OneReportByMonthInfo monthInfo;
    GetUrlDataBo getUrlDataBo;
    Bundle bundle;
    /**
     * Read from the intent extras in initView. A jumpType of "1" makes the attendance label open
     * MyAttendanceActivity, and dakaType picks the section opened after the data loads.
     */
    String jumpType,dakaType,classId;
    private String className,accounts,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_kq_monthstatistics_activity);
        // The starting period comes from DateTimePickDialogUtil, while initView sets the label
        // text separately from the current time.
        year=DateTimePickDialogUtil.getYear();
        month =DateTimePickDialogUtil.getMonth();
        date=year+"-"+month;
        // Binding has to follow setContentView so that the views exist, and has to come before
        // initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initData() {
        getData();
    }

    public void initView(){
        loading=findViewById(R.id.view_loading);
        loading.setVisibility(View.VISIBLE);
        imgViews = new ArrayList<ImageView>();
        imgViews.add(imgCheck);imgViews.add(imgLate);
        imgViews.add(imgEarly);imgViews.add(imgLose);
        viewlist=new ArrayList<LinearLayout>();
        viewlist.add(layCheckContent);viewlist.add(layLateContent);
        viewlist.add(layEarlyContent);viewlist.add(layLoseContent);

        // The starting intent must carry extras. The bundle is kept because the attendance click
        // puts name and accounts back into it and passes it on.
        bundle=getIntent().getExtras();
        name=bundle.getString("name");
        className=bundle.getString("className");
        accounts=bundle.getString("accounts");
        jumpType=bundle.getString("jumpType");
        dakaType=bundle.getString("dakaType");
        classId=bundle.getString("classId");
        txtviHeader.setText(ActivityUtils.getString(this,R.string.my_kq_monthly_statistics));
        tevName.setText(name);
        tevClassname.setText(className);
        tevAttend.setText(name+"的考勤");
        tevKqTime.setText(DateFormatUtils.getCurrentTime("yyyy.MM"));
        // getData uses this instance, so initView has to run before any request.
        getUrlDataBo=new GetUrlDataBo(this,"YJYDB.db");

    }

    /**
     * The month sent is taken from the label, not from the year and month fields: the dot is
     * replaced, so "yyyy.MM" becomes "yyyy-MM". The answer arrives later through serviceOver,
     * because this activity is passed in as the callback.
     */
    public void getData(){
        Map<String, String> map=new HashMap<>();
        map.put("accounts",accounts);
        map.put("month_time",tevKqTime.getText().toString().trim().replace(".","-"));
        getUrlDataBo.getServiceCenter(this, "attendance.GetOneReportByMonth", map, this);
    }

    @OnClick({R.id.imgvi_back,R.id.lay_check,R.id.lay_late,R.id.lay_early,R.id.lay_lose,
            R.id.record_left,R.id.record_right,R.id.tev_attend})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.record_left:
                prevMonth();
                // By now the fields and the label already hold the new month. When compare_date
                // returns 1 against the starting month, the empty view and a toast are shown and
                // no request is made.
                if (DateFormatUtils.compare_date(year+"-"+month,date,"yyyy-MM")==1){
                    layNocontent.setVisibility(View.VISIBLE);
                    ToastManager.instance().show(this,"请重新选择");
                }else{
                    layNocontent.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    getData();
                }
                break;
            case R.id.record_right:
                nextMonth();
                if (DateFormatUtils.compare_date(year+"-"+month,date,"yyyy-MM")==1){
                    layNocontent.setVisibility(View.VISIBLE);
                    ToastManager.instance().show(this,"请重新选择");
                }else{
                    layNocontent.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    getData();
                }
                break;
            case R.id.tev_attend:
                // The extras bundle is reused for the jump after name and accounts are put back
                // into it; any other jumpType simply returns to the previous screen.
                if ("1".equals(jumpType)){
                    bundle.putString("name",name);
                    bundle.putString("accounts",accounts);
                    ActivityUtils.jump(this, MyAttendanceActivity.class, 0, bundle);
                }else{
                    onBackPressed();
                }
                break;

            case R.id.lay_check:
                // Each header scrolls back to the top before switching sections.
                svi.scrollTo(0,0);
                reset(0);
                break;
            case R.id.lay_late:
                svi.scrollTo(0,0);
                reset(1);
                break;
            case R.id.lay_early:
                svi.scrollTo(0,0);
                reset(2);
                break;
            case R.id.lay_lose:
                svi.scrollTo(0,0);
                reset(3);
                break;
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    /**
     * index must be 0 to 3. Every arrow gets the collapsed drawable and every container is hidden,
     * then only the chosen pair is marked and shown, so exactly one section ends up open.
     */
    private void reset(int index){
        for (ImageView imageView : imgViews) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.jiantou01_28));
        }
        imgViews.get(index).setImageDrawable(getResources().getDrawable(R.drawable.jiantou02_28));
        for (View view : viewlist) {
            view.setVisibility(View.GONE);
        }
        viewlist.get(index).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // The placeholder mr is used for loading, empty and failure. Both image caches are cleared
        // first, so the avatar at Api.USERICON plus the account plus ".jpg" is fetched again on
        // each start.
        option  = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true,0);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().displayImage(Api.USERICON + accounts + ".jpg", cimgHead, option, new AnimateFirstDisplayListener());
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * December rolls to January of the next year. Months below 10 get a leading zero, so month 9
     * shows as "year.09" and month 12 as "year.12".
     */
    private void nextMonth() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }

        if (month < 10) {
            tevKqTime.setText(year + ".0" + month);
        } else {
            tevKqTime.setText(year + "." + month);
        }
    }

    /**
     * Mirror of nextMonth: January rolls to December of the previous year, with the same zero
     * padding.
     */
    private void prevMonth() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }

        if (month < 10) {
            tevKqTime.setText(year + ".0" + month);
        } else {
            tevKqTime.setText(year + "." + month);
        }
    }

    /**
     * If dakaType matches none of the four labels, no section is opened or changed.
     */
    public void setData(OneReportByMonthInfo monthInfo){
        new MonthstatisticsContentView(this,viewlist,monthInfo);
        if ("考勤天数".equals(dakaType)){
            reset(0);
        }else if ("迟到".equals(dakaType)){
            reset(1);
        }else if ("早退".equals(dakaType)){
            reset(2);
        }else if ("缺卡".equals(dakaType)){
            reset(3);
        }
        // The loading view is hidden here on success, and in serviceOver on failure.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void serviceOver(boolean isComplete, String exception, Object object) {
        // On failure nothing is updated and the loading view is hidden.
        if (isComplete){
            Gson gson=getUrlDataBo.getGson();
            // Turning the callback object into JSON and parsing it again converts whatever shape
            // the service layer returned into a typed OneReportByMonthInfo.
            monthInfo=gson.fromJson(gson.toJson(object),OneReportByMonthInfo.class);

            tevCheckDays.setText(monthInfo.getCheck_days()+"天");
            // For example, a late_total of 3 and late_minutes of 25 give "3次，共25分钟".
            tevLateTotal.setText(monthInfo.getLate_total()+"次，共"+monthInfo.getLate_minutes()+"分钟");
            tevEarlyTotal.setText(monthInfo.getEarly_total()+"次，共"+monthInfo.getEarly_minutes()+"分钟");
            tevLoseTotal.setText(monthInfo.getLose_total()+"次");

            setData(monthInfo);
        }else{
            loading.setVisibility(View.GONE);
        }
    }
}
