/*
 * Shows the VIP attendance service introduction page in a WebView, with a button that opens
 * OpenServiceActivity. ButterKnife binds the views in onCreate, after setContentView and before
 * initView uses them. Leaving with back clears the WebView cache, broadcasts the "getkqisopen"
 * action and finishes.
 */
package com.sylanor.phone.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.GetWebView;
import com.sylanor.phone.util.MobileLoadingUtil;

/**
 * 模块名 VIPAttendance
 *
 *   功能：VIP考勤服务
 *
 */
public class VIPAttendance extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.web_attendance_introduce)
    WebView webView;
    @BindView(R.id.but_kt_service)
    Button layKtService;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static MobileLoadingUtil.LoadingHandler loadingHandler;
    private View loading;
    /**
     * Set in initView to the current screen.
     */
    public static VIPAttendance instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylanor.phone.R.layout.vipattendance_activity);
        // Must follow setContentView, because required views are looked up in the content and
        // binding throws if one is missing.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 控件初始化
     */
    public void initView(){
        // The loading view is not bound by ButterKnife, so it is found here and passed to
        // GetWebView.
        loading = findViewById(R.id.view_loading);
        instance=this;
        txtviHeader.setText(ActivityUtils.getString(this,R.string.vipattendance_kqfw));
        // Const.Url is joined straight to the path, so it is expected to end with a slash.
        GetWebView.loadwebview(this,Const.Url+"coreapi/attendanceService/attendance.html",webView,loading);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cache is cleared and the broadcast sent before finish.
        GetWebView.clearWebViewCache(this);
        getKQIsOpen();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both ids lead here through the ButterKnife bindings, which also debounce the clicks.
     */
    @OnClick({R.id.imgvi_back, R.id.but_kt_service})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgvi_back :
                onBackPressed();
                break;
            case R.id.but_kt_service:
                ActivityUtils.jump(this,OpenServiceActivity.class,-1);
                break;
        }
    }
    /**
     * 发送广播在父容器更新kq服务开通的开关状态
     */
    public void getKQIsOpen() {
        Intent intent = new Intent();
        intent.setAction("getkqisopen");
        this.sendBroadcast(intent);
    }
}
