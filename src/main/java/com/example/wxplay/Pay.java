/*
 * Builds a WeChat pay request from the prepay data, computes its signature locally from the
 * merchant key, and sends it through the SDK. md5 supplies the hex digest that the signature is
 * made from.
 */
package com.example.wxplay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 微信支付: signs the prepaid order and hands it to the WeChat SDK. WeChat hands the outcome to
 * the app's own wxapi.WXPayEntryActivity; when the request cannot be handed on (WeChat
 * missing or refusing it) that activity is started with no answer, which counts as a failed
 * payment, so the order stays unpaid.
 */
public class Pay {

    public static void sendWXPlay(Activity activity, String appId, String mchId, String prepayId,
                                  String key, String nonceStr) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        // The timestamp is in whole seconds since the epoch, and the same value goes into both the
        // request and the signed text, so the two cannot disagree.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按字典序拼接，末尾加商户密钥，MD5 后转大写
        req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
                + req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp + "&key=" + key).toUpperCase(Locale.US);
        // The app id is registered with the SDK before sendReq is called.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        if (!api.sendReq(req)) {
            activity.startActivity(new Intent().setClassName(activity,
                    activity.getPackageName() + ".wxapi.WXPayEntryActivity"));
        }
    }

    private static String md5(String s) {
        try {
            // Each byte is written as two lowercase hex digits, and b & 0xff drops the sign of
            // negative bytes, giving 32 characters that the caller then uppercases.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
