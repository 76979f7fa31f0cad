/*
 * Builds the personal "my" screen. It shows the user's name, the school or child name, the
 * signature and the avatar from ShareUtils preferences, shows menu entries that depend on
 * Setting.usertype, and routes taps to other activities. onCreate binds views, publishes the
 * activity in the static instance and creates GetUrlDataBo. When the "attendance" preference is
 * "on", it asks the server through isPayedKQ whether attendance is opened. serviceOver stores the
 * reply flag in "attendancePay", and onClick reads that flag to choose the attendance page for
 * usertype "12". A broadcast receiver lets other screens push a new signature or avatar, or a new
 * open status.
 */
package com.sylanor.phone.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yjt.PersonalInformationInfo;
import com.sylanor.phone.ui.CircleImageView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面
 */
public class MyActivity extends BaseActivity implements GetUrlDataBo.CSSGetServiceCenter {

    private static final String TAG = "MyActivity";

    /**
     * Created in onCreate before isPayedKQ can run. It sends the request and also supplies the
     * Gson that serviceOver uses.
     */
    private GetUrlDataBo getUrlDataBo;
    /**
     * These four fields use the project's InjectView annotation rather than BindView, so
     * ButterKnife.bind does not set them; MyActivity_ViewBinding assigns only the BindView fields
     * below.
     */
    @InjectView(id = R.id.cimg_head)
    private CircleImageView cimg;

    @InjectView(id = R.id.tev_name)
    private TextView name;

    @InjectView(id = R.id.tev_schoolname)
    private TextView schoolname;

    @InjectView(id = R.id.tev_signature)
    private TextView signature;

    @InjectView(id = R.id.lv_my_content)
    private ListView mListView;

    /**
     * Package-private because MyActivity_ViewBinding writes these fields directly, and unbind
     * later sets them to null.
     */
    @BindView(R.id.llayout_xq)
            LinearLayout llayoutXQ;
    @BindView(R.id.llayout_my_item1)
    LinearLayout llayoutMyItem1;
    @BindView(R.id.llayout_my_item2)
    LinearLayout llayoutMyItem2;
    @BindView(R.id.llayout_my_item3)
    LinearLayout llayoutMyItem3;
    @BindView(R.id.llayout_my_item4)
    LinearLayout llayoutMyItem4;
    @BindView(R.id.llayout_my_item5)
    LinearLayout llayoutMyItem5;
    @BindView(R.id.llayout_my_about)
    LinearLayout llayoutMyAbout;
    @BindView(R.id.rlayout_my_info)
    RelativeLayout rlayoutMyInfo;
    @BindView(R.id.tv_my_item4)
    TextView tvMyItem4;
    @BindView(R.id.llayout_my_order)
    LinearLayout llayoutMyOrder;//我的订单
    @BindView(R.id.imgvi_right)
    ImageView imgviRight;
    @BindView(R.id.tev_isopen)
    TextView tevIsopen;


    private ReceiveBroadCast receiveBroadCast;

    /**
     * Rebuilt in onStart and onResume. The "icon" broadcast reuses the latest copy.
     */
    private DisplayImageOptions option;

    PersonalInformationInfo personalInformationInfo;


    /**
     * Set in onCreate, so it refers to the most recently created MyActivity.
     */
    public static MyActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        // A missing key also reads as "0" here, so this stores "0" explicitly. Without it, onClick
        // would read the absent key with default "" and, seeing no "0", send an unpaid parent to
        // MyAttendanceActivity.
        String attendancePay = ShareUtils.getString("attendancePay", "0");
        if ("0".equals(attendancePay)) {
            ShareUtils.putString("attendancePay", "0");
        }
        // Must come before isPayedKQ and initDatas, since their results write to tevIsopen and the
        // item layouts that this call assigns.
        ButterKnife.bind(this);
        instance = this;
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        String attant = ShareUtils.getString("attendance", "");
        // The payment status is fetched only when the "attendance" preference is exactly "on".
        // Otherwise "attendancePay" keeps whatever was stored before.
        if ("on".equals(attant)) {
            isPayedKQ();
        }
        initViews();
        initDatas();
        initEvents();
    }

    //判断是否支付注册考勤
    public void isPayedKQ() {
        // Sends the stored account and type "attendance" to the "pay.Whetheropening" service. The
        // reply comes back through serviceOver because this activity is passed as the callback.
        Map<String, Object> map = new HashMap<>();
        String accounts = ShareUtils.getString("accounts", "");
        map.put("accounts", accounts);
        map.put("type", "attendance");
        getUrlDataBo.getServiceCenter(MyActivity.this, "pay.Whetheropening", map, this);
    }

    @Override
    public void serviceOver(boolean whetherSuccess, String message, Object o) {
        String flag = "0";
        if (o != null) {
            Gson gson = getUrlDataBo.getGson();
            String jsonString = gson.toJson(o);
            Ksos k = gson.fromJson(jsonString, Ksos.class);
            flag = k.getFlag();
            if ("0".equals(flag))//未开通
                tevIsopen.setText("未开通");
            else //开通
                tevIsopen.setText("已开通");

        }
        ShareUtils.putString("attendancePay", flag);

    }

    private void initEvents() {

        // Parents (usertype "12") see the child's name followed by "家长". All other types see the
        // school name.
        if ("12".equals(Setting.usertype))
            schoolname.setText(ShareUtils.getString("studentName", "") + "家长");
        else
            schoolname.setText(ShareUtils.getString("schoolName", ""));
        name.setText(ShareUtils.getString("userName", ""));
        signature.setText(ShareUtils.getString("signature", ""));
    }


    private void initDatas() {
        ShareUtils.getString("attendance", "");
        // Only types "9", "10" and "12" change visibility; any other usertype keeps the visibility
        // set by the layout.
        switch (Setting.usertype) {
            case "9":
                llayoutMyItem1.setVisibility(View.VISIBLE);
                llayoutMyItem2.setVisibility(View.VISIBLE);
                llayoutMyItem5.setVisibility(View.GONE);
                break;
            case "10":
                // For usertype "10", item4 is relabelled while its click target stays
                // SelectTaskActivity.
                tvMyItem4.setText("我的排名");
                llayoutMyItem3.setVisibility(View.VISIBLE);
                llayoutMyItem4.setVisibility(View.VISIBLE);
                break;
            case "12":
                tvMyItem4.setText("排名");
                llayoutMyItem5.setVisibility(View.VISIBLE);
                llayoutMyItem3.setVisibility(View.VISIBLE);
                llayoutMyItem4.setVisibility(View.VISIBLE);
                llayoutMyOrder.setVisibility(View.VISIBLE);//我的订单

                break;
        }
    }

    private void initViews() {
        // Subscribes to five custom actions that ReceiveBroadCast handles.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("signature");//签名
        filter.addAction("icon");//头像
        filter.addAction("showMain");
        filter.addAction("kqisopen");
        filter.addAction("getkqisopen");
        registerReceiver(receiveBroadCast, filter);
    }

    @OnClick({R.id.llayout_xq, R.id.llayout_my_item1, R.id.llayout_my_item2, R.id.llayout_my_item3
            , R.id.llayout_my_item4, R.id.llayout_my_item5, R.id.llayout_my_about, R.id.rlayout_my_info, R.id.llayout_my_order, R.id.imgvi_right})
    public void onClick(View view) {
        //防止重复点击
        if (!ActivityUtils.noDoubleClick()) {
            return;
        }
        Bundle bundle;
        switch (view.getId()) {
            case R.id.llayout_xq://学情分析
                ActivityUtils.jump(MyActivity.this, XQAnalysisActivity.class, 0);

                break;

            case R.id.llayout_my_item1://我的班级
                ActivityUtils.jump(MyActivity.this, MyClassActivity.class, 0);

                break;
            case R.id.llayout_my_item2://班级考勤
                ActivityUtils.jump(MyActivity.this, ClassAttendanceActivity.class, 0);

                break;
            case R.id.llayout_my_item3://选择科目
                ActivityUtils.jump(MyActivity.this, StudentSelectSubjectActivity.class, 0);

                break;
            case R.id.llayout_my_item4:
                ActivityUtils.jump(MyActivity.this, SelectTaskActivity.class, 0);
                break;
            case R.id.llayout_my_item5://考勤

                //学生家长用户需已支付考勤才能进入考勤页面
                if ("12".equals(Setting.usertype)) {
                    String attendancePay = ShareUtils.getString("attendancePay", "");
                    if ("0".equals(attendancePay))//未支付注册
                        ActivityUtils.jump(MyActivity.this, VIPAttendance.class, 130);
                    else
                        ActivityUtils.jump(MyActivity.this, MyAttendanceActivity.class, 0);
                } else
                    ActivityUtils.jump(MyActivity.this, MyAttendanceActivity.class, 0);

                break;
            case R.id.llayout_my_about://关于
                ActivityUtils.jump(MyActivity.this, AboutActivity.class, 0);

                break;
            case R.id.rlayout_my_info://信息
                // Passes personalInformationInfo under the key "personinfo", together with request
                // code 10.
                bundle = new Bundle();
                bundle.putSerializable("personinfo", personalInformationInfo);
                ActivityUtils.jump(MyActivity.this, InformationActivity.class, 10, bundle);

                break;
            case R.id.llayout_my_order://订单
                ActivityUtils.jump(MyActivity.this, MyOrderActivity.class, 0);

                break;
            case R.id.imgvi_right://设置
                ActivityUtils.jump(MyActivity.this, SettingActivity.class, 0);

                break;
        }
    }

    /**
     * 系统返回键监听
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so Back never finishes this activity; it only sends message 2000 to
        // DefineHandler.NoticeMainExecute.
        DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
    }

    @Override
    protected void onStart() {

        // Clearing both ImageLoader caches forces the avatar, at Api.USERICON + account + ".jpg"
        // (account "abc" gives Api.USERICON + "abc.jpg"), to be fetched again. A new picture saved
        // under the same URL therefore shows up. The mr drawable is used while loading and on
        // failure.
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
                R.drawable.mr, false, true, 0);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().displayImage(Api.USERICON + ShareUtils.getString("accounts", "") + ".jpg", cimg, option, new AnimateFirstDisplayListener());
        super.onStart();
    }

    @Override
    protected void onResume() {

        // Repeats the onStart reload, so the avatar is also refreshed when the screen returns from
        // a paused state.
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
                R.drawable.mr, false, true, 0);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().displayImage(Api.USERICON + ShareUtils.getString("accounts", "") + ".jpg", cimg, option, new AnimateFirstDisplayListener());
        super.onResume();
    }

    /**
     * Runs on the activity's views. "signature" shows the extra's text, "icon" reloads the avatar
     * past the caches, "kqisopen" marks attendance as opened without storing a flag, and
     * "getkqisopen" repeats the server query.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("signature".equals(action))
                signature.setText(intent.getStringExtra("signature"));
            else if ("icon".equals(action)) {
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().displayImage(Api.USERICON + ShareUtils.getString("accounts", "") + ".jpg", cimg, option, new AnimateFirstDisplayListener());
            } else if ("showMain".equals(action))
                DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
            else if ("kqisopen".equals(action)) {
                tevIsopen.setText("已开通");
            } else if ("getkqisopen".equals(action)) {
                isPayedKQ();
            }
        }
    }

    /**
     * Holds the single flag field that Gson fills from the payment reply in serviceOver.
     */
    public class Ksos {
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

}
