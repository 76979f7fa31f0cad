/*
 * Sends user feedback text and contact details to the server and tells the caller when the server
 * accepted them.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

public class SettingBo extends BaseBo {

    public interface CSSFeedback {
        void over(boolean isTrue);
    }

    public SettingBo(Context context, String name) {
        super(context, name);
    }

    /**
     * Posts content and Contact as given, with the key Contact capitalised. A "200" reply toasts
     * the server message and calls over(true). Any other code only toasts the message, and a
     * transport error toasts HttpUtil's text, so the callback never receives false.
     */
    public void toFeedback(Activity activity, String content, String Contact, final CSSFeedback css) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", content);
        requestParams.put("Contact", Contact);
        // Unlike the other bos, this call passes true and a progress text where the others pass
        // false and "".
        HttpUtil.sendToServerHttp(activity, requestParams,
                "FeedBack.action", true, "正在提交...", new HttpUtil.CSSHttpListener() {

                    @Override
                    public void onOver(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonObj));
                        if ("200".equals(jsonObj.code)) {
                            ToastManager.instance().show(activity, jsonObj.message, 2000);
                            css.over(true);
                        } else {
                            ToastManager.instance().show(activity, jsonObj.message, 2000);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        CommUtil.showToast(activity, msg);
                    }
                });
    }
}
