/*
 * Lists the attendance service packages a server returns and takes the user through paying for one
 * with WeChat. getPayDic asks for the package list. serviceOver receives both server replies and
 * tells them apart by their order code: the list reply builds one row per package, and the order
 * reply passes the prepay fields to Pay.sendWXPlay. ShowPopupWindow opens a confirm popup, and its
 * pay button calls wxPay. When a "payfail" or "paycancel" broadcast arrives while that popup is
 * up, ReceiveBroadCast stores a flag and a message in ShareUtils, and onResume later shows them in
 * a dialog. The static instance lets PaySuccessActivity close this screen.
 */
package com.sylanor.phone.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.wxplay.Pay;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.StringUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.my.PayFailFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.PayDicInfo;
import com.sylanor.phone.model.my.WXPayInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements CSSGetServiceCenter so that GetUrlDataBo can hand each reply back through
 * serviceOver.
 */
public class OpenServiceActivity extends BaseActivity implements GetUrlDataBo.CSSGetServiceCenter {

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.lay_kt_service_agreement)
    LinearLayout layKtServiceAgreement;
    @BindView(R.id.lay_service_type)
    LinearLayout layServiceType;
    /**
     * Replaced by each successful "pay.GetPayDic" reply and again in setServiceType.
     */
    private PayDicInfo payDicInfo;
    /**
     * Visible from initView until the package list request answers, whether it succeeds or fails.
     */
    private View loading;
    /**
     * The popup opened most recently; serviceOver and the receiver check it for null before they
     * touch it.
     */
    PopupWindow window;
    private ImageView close;
    private TextView popTitle;
    private TextView popTypeName;
    private TextView price;
    private Button pay;
    /**
     * Set in initView so that PaySuccessActivity.finishActivity can close this screen.
     */
    public static OpenServiceActivity instance = null;
    /**
     * Created in onCreate and created again on every wxPay call, so the close button's
     * cancelRequest reaches the instance that made the latest request.
     */
    GetUrlDataBo getUrlDataBo;
    /**
     * The package whose row was tapped last; the pay button reads its fields rather than the
     * strings passed to ShowPopupWindow.
     */
    PayDicInfo.ListBean payinfo;
    /**
     * Both belong to the current popup; pressing pay swaps lay_data for lay_loading, and the
     * receiver swaps them back.
     */
    LinearLayout lay_loading;
    LinearLayout lay_data;
    private ReceiveBroadCast receiveBroadCast1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openservice_activity);
        ButterKnife.bind(this);
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        // Clears the failure flag at start so onResume does not show a dialog left over from an
        // earlier payment.
        ShareUtils.putBoolean("isshow", false);
        initView();
    }

    public void initView() {
        instance = OpenServiceActivity.this;
        txtviHeader.setText(ActivityUtils.getString(this, R.string.vipattendance_ktfw_title));
        loading = findViewById(R.id.view_loading);
        loading.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroy, so result broadcasts reach this screen
        // while it is alive.
        receiveBroadCast1 = new ReceiveBroadCast();
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction("paysuccess");
        intentFilters.addAction("payfail");
        intentFilters.addAction("paycancel");
        registerReceiver(receiveBroadCast1, intentFilters);
        // The loading view is shown first, and serviceOver hides it when this request answers.
        getPayDic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast1 != null) {
            unregisterReceiver(receiveBroadCast1);
        }
    }

    //获取支付方式
    public void getPayDic() {
        Map map = new HashMap<>();
        map.put("type", "attendance");
        // The reply comes back through serviceOver under the order code "pay.GetPayDic".
        getUrlDataBo.getServiceCenter(OpenServiceActivity.this, "pay.GetPayDic", map, this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen straight away, even while the popup or a request is still open.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver sets "isshow" to true after a failed or cancelled payment, so the stored
        // message is shown when the user comes back to this screen.
        if (ShareUtils.getBoolean("isshow", false)) {
            String isResult = ShareUtils.getString("isResult", "");
            showFail(isResult);
        }
    }

    @OnClick({R.id.imgvi_back, R.id.lay_kt_service_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.lay_kt_service_agreement:
                //服务协议
                ShareUtils.putBoolean("isshow", false);
                ActivityUtils.jump(OpenServiceActivity.this, ServiceAgreementActivity.class, -1);
                break;
        }
    }

    /**
     * Builds one row per package and keeps the row's list position in its button tag, so a tap can
     * find its ListBean again.
     */
    public void setServiceType(final PayDicInfo info) {
        payDicInfo = info;
        // Clears old rows so that a second list reply does not add them twice.
        layServiceType.removeAllViews();
        layServiceType.setVisibility(View.VISIBLE);
        for (int i = 0; i < info.getList().size(); i++) {
            PayDicInfo.ListBean listBean = info.getList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.kqservicetype_item, null);
            TextView typeName = (TextView) view.findViewById(R.id.tev_typename);
            TextView price = (TextView) view.findViewById(R.id.tev_service_price);
            Button button = (Button) view.findViewById(R.id.but_open_service);
            TextView tevTuijian = (TextView) view.findViewById(R.id.tev_tuijian);
            // Holds position i; the third row, for example, gets tag 2, and a tap on it reads
            // info.getList().get(2).
            button.setTag(i);
            typeName.setText(listBean.getDescription());
            price.setText("¥" + StringUtil.getString(listBean.getTotal_fee()));
            // Only "1" shows the recommended badge; any other value, null included, hides it.
            if ("1".equals(listBean.getRecommend())) {
                tevTuijian.setVisibility(View.VISIBLE);
            } else {
                tevTuijian.setVisibility(View.GONE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the Integer tag into a string such as "2" and parses it back to an
                    // index.
                    payinfo = info.getList().get(Integer.parseInt(v.getTag() + ""));
                    // Appending "" turns a null recommend into the text "null", which
                    // ShowPopupWindow treats like any value other than "1".
                    ShowPopupWindow(payinfo.getDescription(), payinfo.getTotal_fee() + "", payinfo.getRecommend() + "");
                }
            });
            layServiceType.addView(view);
        }
    }

    //微信支付
    public void wxPay(String price, String id, String recomend, String featuredes) {
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        String des = "";
        // "1" gives the premium-pack wording and "0" the plain one; any other value leaves des
        // empty, and that empty text is sent as the body.
        if ("1".equals(recomend)) {
            des = "考勤" + featuredes + "超值礼包";
        } else if ("0".equals(recomend)) {
            des = "考勤" + featuredes + "礼包";
        }
        Map map = new HashMap();
        map.put("type", "attendance"); // 业务标识：考勤
        map.put("body", des); // 商品描述(服务包名)
        map.put("total_fee", price); // 总金额
        // The account is read from ShareUtils; if none is stored, an empty string is sent.
        map.put("accounts", ShareUtils.getString("accounts", "")); // 充值账号
        map.put("pay_dic_id", id); // 支付字典id
        // The order reply comes back through serviceOver under "pay.wXPay.Pay".
        getUrlDataBo.getServiceCenter(OpenServiceActivity.this, "pay.wXPay.Pay", map, this);
    }

    @Override
    public void serviceOver(boolean success, String orderCode, Object object) {
        if ("pay.GetPayDic".equals(orderCode)) {//获取支付方式
            // Hidden on both paths; after a failure no rows are built and no message is shown.
            loading.setVisibility(View.GONE);
            if (success) {
                Gson gson = getUrlDataBo.getGson();
                // Turns the reply object into PayDicInfo by writing it out as JSON with the same
                // Gson and reading it back.
                payDicInfo = gson.fromJson(gson.toJson(object), PayDicInfo.class);
                setServiceType(payDicInfo);
            }
        } else if ("pay.wXPay.Pay".equals(orderCode)) {//生成微信订单
            if (success) {
                Gson gson = getUrlDataBo.getGson();
                WXPayInfo wxPayInfo = gson.fromJson(gson.toJson(object), WXPayInfo.class);
                // Only appid, mch_id, prepay_id, nonce_str and Setting.WXAPP_KEY are passed on;
                // the outcome arrives through the actions the receiver listens for.
                Pay.sendWXPlay(this, wxPayInfo.getAppid(), wxPayInfo.getMch_id(),
                        wxPayInfo.getPrepay_id(), Setting.WXAPP_KEY,
                        wxPayInfo.getNonce_str());
            } else {
                // On failure the toast and dismiss happen only if a popup was ever opened.
                if (window != null) {
                    //订单失败提示
                    ActivityUtils.showToast(this, "网络异常,请重试...");
                    window.dismiss();
                }
            }
        }
    }

    //弹出支付确认框
    public void ShowPopupWindow(String typeName, String pri, String recomend) {
        //设置contentView
        final View contentView = LayoutInflater.from(this).inflate(R.layout.confirmation_payment, null, false);
        // The last argument makes the popup focusable, so it takes key and touch input first.
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A touch outside the popup dismisses it without cancelling a request in progress.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // layKtServiceAgreement only supplies the window to attach to; the popup sits at the
        // bottom, centred.
        window.showAtLocation(layKtServiceAgreement, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // These fields are overwritten each time a popup opens, so the receiver always works on
        // the newest one.
        close = (ImageView) contentView.findViewById(R.id.imgvi_close);
        popTitle = (TextView) contentView.findViewById(R.id.txtvi_popheader);
        popTypeName = (TextView) contentView.findViewById(R.id.tev_typename);
        price = (TextView) contentView.findViewById(R.id.tev_service_price);
        pay = (Button) contentView.findViewById(R.id.but_kt_service_pay);
        lay_loading = (LinearLayout) contentView.findViewById(R.id.lay_loading);
        lay_data = (LinearLayout) contentView.findViewById(R.id.lay_data);

        String des = "";
        // Any value other than "1", "null" included, gets the plain pack suffix.
        if ("1".equals(recomend)) {
            des = "超值礼包";
        } else {
            des = "礼包";
        }

        popTitle.setText(typeName + des);
        popTypeName.setText(typeName + des);
        price.setText("¥" + StringUtil.getString(pri));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Stops the order request if one is still running, so closing the popup does not
                // lead on to WeChat.
                getUrlDataBo.cancelRequest();
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断微信是否安装
                if (ActivityUtils.isWeChatAppInstalled(OpenServiceActivity.this)) {
                    lay_data.setVisibility(View.GONE);
                    lay_loading.setVisibility(View.VISIBLE);
                    // Reads payinfo, which the row tap set before opening this popup.
                    wxPay("" + StringUtil.getString(payinfo.getTotal_fee()), payinfo.getId() + "", payinfo.getRecommend(), payinfo.getDescription());
                } else {
                    ActivityUtils.showToast(OpenServiceActivity.this, "抱歉，您未安装微信");
                }
            }
        });
    }

    /**
     * An inner class, so it can reach this screen's popup and layout fields directly.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success needs no handling here.
            if ("paysuccess".equals(action)) { //支付成功
            } else if ("payfail".equals(action)) {
                CommUtil.LogD("tag", "收到广播了");
                // Acts only while the popup is showing: it brings back the pay content so the user
                // can try again, and it saves the message that onResume shows.
                if (window != null && window.isShowing()) {
                    lay_data.setVisibility(View.VISIBLE);
                    lay_loading.setVisibility(View.GONE);
                    ShareUtils.putBoolean("isshow", true);
                    ShareUtils.putString("isResult", "本次支付失败");
                }

            } else if ("paycancel".equals(action)) {
                CommUtil.LogD("tag", "收到广播了");
                if (window != null && window.isShowing()) {
                    lay_data.setVisibility(View.VISIBLE);
                    lay_loading.setVisibility(View.GONE);
                    ShareUtils.putBoolean("isshow", true);
                    ShareUtils.putString("isResult", "您已取消支付");
                }
            }
        }
    }

    /**
     * The dialog only informs the user; both callbacks are empty, and it is shown under
     * ExitDialogFragment's simple name as its tag.
     */
    private void showFail(String name) {
        PayFailFragment exitDialogFragment = PayFailFragment.newInstance(name, "我知道了");
        exitDialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        // Uses the support fragment manager, which BaseActivity makes available.
        exitDialogFragment.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }
}
