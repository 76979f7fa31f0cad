/*
 * Shows that the attendance payment succeeded. On creation it sends a "kqisopen" broadcast and
 * stores "1" under "attendancePay" in ShareUtils. Both buttons close this screen together with the
 * OpenServiceActivity and VIPAttendance screens through their static instance fields. After that,
 * one button opens MyOrderActivity and the other sends a "showMain" broadcast.
 */
package com.sylanor.phone.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.but_lookorder)
    Button butLookorder;
    @BindView(R.id.but_returnhome)
    Button butReturnhome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_success);
        // Sent before ButterKnife.bind, since it needs no views.
        KQIsOpen();
        ShareUtils.putString("attendancePay","1");
        ButterKnife.bind(this);
        init();
    }

    /**
     * Back does nothing, so the user has to leave through one of the two buttons.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent when this activity is brought to the front
        // again.
        setIntent(intent);
    }

    public void init() {
        imgviBack.setVisibility(View.GONE);
        txtviHeader.setText(ActivityUtils.getString(this, R.string.vipattendance_ktfw_paysuccess));
    }

    @OnClick({R.id.but_lookorder, R.id.but_returnhome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_lookorder:
                //订单结束finish
                finishActivity();
                // finish does not end this method, so the order list still opens after the screens
                // are closed.
                ActivityUtils.jump(this, MyOrderActivity.class, 0);
                break;
            case R.id.but_returnhome:
                //返回主界面,结束自己
                finishActivity();
                sendbroad();
                break;
        }
    }

    //订单完成关闭activity
    public void finishActivity() {
        finish();
        // Depends on OpenServiceActivity having run initView, which sets instance.
        OpenServiceActivity.instance.finish();
        VIPAttendance.instance.finish();
    }

    //发送广播显示主界面
    public void sendbroad() {
        Intent intent = new Intent();
        intent.setAction("showMain");
        sendBroadcast(intent);
    }
    //发送广播显示考勤服务包已开通
    public void KQIsOpen(){
        Intent intent = new Intent();
        intent.setAction("kqisopen");
        sendBroadcast(intent);
    }
}
