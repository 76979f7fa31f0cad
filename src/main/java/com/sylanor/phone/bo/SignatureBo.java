/*
 * Sends a student's signature for a role to Signature.action and reports the outcome through the
 * CSSSignaTure callback. The account comes from the shared "accounts" preference, so an empty
 * string is sent if none is stored. A "200" code toasts the server message and reports true; any
 * other code toasts the message and reports false.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

/****
 * 学生提交签名Bo类：
 */
public class SignatureBo extends BaseBo {

    public SignatureBo(Context context, String server) {
        super(context, server);
    }

    /****************
     * 学生端提交签名
     ****************/
    public interface CSSSignaTure {
        void overSignaTure(boolean flag);
    }

    /**
     * A network error only shows a toast, and an exception while handling the reply is swallowed,
     * so in those two cases css is never called.
     */
    public void signaTure(final Activity activity, String roleId, String Signature, final CSSSignaTure css) {
        RequestParams params = new RequestParams();
        final String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        params.put("roleId", roleId);
        params.put("Signature", Signature);
        CommUtil.LogD("tag","请求数据========="+JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "Signature.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag","请求但返回========="+JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                        css.overSignaTure(true);
                    } else {
                        // Only this branch posts its toast through runOnUiThread; the success
                        // branch above shows it directly from the listener.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overSignaTure(false);
                    }
                } catch (Exception e) {
                    //数据出错
                }
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                ToastManager.instance().show(activity, strMsg);
                     /*请求失败*/
            }
        });
    }

}
