/*
 * Receives WeChat payment results through the SDK and relays them as broadcasts limited to this
 * package, then finishes. A first launch and a relaunch of the running instance both go through
 * handle, which lets the SDK parse the intent and call onResp. An intent the SDK does not accept
 * is reported as a failure straight away. Every outcome ends with finish, so the activity never
 * stays on screen.
 */
package com.sylanor.phone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylanor.phone.activity.my.PaySuccessActivity;
import com.sylanor.phone.global.Setting;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat hands a payment's answer to this activity. It turns the answer into the
 * broadcasts the purchase screen waits for: paid → "paysuccess" and PaySuccessActivity; cancelled →
 * "paycancel"; anything else, or an intent that carries no answer, → "payfail". It shows nothing
 * and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Setting.WXAPP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result being handled now.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false return means onResp will not be called for this intent, so this failure
        // broadcast is the only answer the waiting screen gets.
        if (!api.handleIntent(intent, this)) {
            answer("payfail");
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            answer("paysuccess");
            startActivity(new Intent(this, PaySuccessActivity.class));
        } else {
            answer(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "paycancel" : "payfail");
        }
    }

    private void answer(String action) {
        // setPackage limits delivery to receivers inside this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
        finish();
    }
}
