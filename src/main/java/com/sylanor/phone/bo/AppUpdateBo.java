/*
 * Asks the server's mobileversion.action endpoint for app version records and hands the first
 * record, or nothing, to a CSSMobileVersion callback. The request goes through
 * HttpUtil.sendToServerHttp1 with the activity and a loading text, and the reply arrives in an
 * HttpUtil.CSSHttpListener where only a code of "200" counts as success.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.AppUpdate;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings("AlibabaUndefineMagicConstant")
public class AppUpdateBo extends BaseBo {

    public AppUpdateBo(Context context, String tag) {
        super(context, tag);
    }

    public AppUpdateBo(Context context, String registrationID, String tag) {
        super(context, registrationID, tag);
    }

    /**
     * 检查是否最新版本接口
     *
     * @param activity
     * @param mInterface
     */
    public void toMobileVersion(final Activity activity, final CSSMobileVersion mInterface) {
        RequestParams params = new RequestParams();
        params.put("type", "2");
        HttpUtil.sendToServerHttp1(activity, params, "mobileversion.action", false, "正在检查...", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                if ("200".equals(jsonMsgOut.code)) {
                    Type type = new TypeToken<List<AppUpdate>>() {
                    }.getType();
                    // info is turned back into text and read by Gson as a JSON array of AppUpdate
                    // records; Gson yields null for empty text, so the list may be null as well as
                    // empty.
                    List<AppUpdate> userEntity = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                    if (mInterface != null) {
                        //数据集为空
                        if (userEntity == null || userEntity.isEmpty()) {
                            mInterface.over(true, null);
                        } else {
                            // Only the first record is passed on; with a reply array of three
                            // records, only index 0 reaches the caller.
                            mInterface.over(true, userEntity.get(0));
                        }
                    }
                } else {
                    mInterface.over(false, null);
                }

            }

            @Override
            public void onError(Throwable throwable, String ex) {
                // Transport errors only show the error text as a toast; mInterface is not called
                // on this path.
                CommUtil.showToast(activity, ex);
            }
        });
    }

    /**
     * success true with a null appUpdate means a "200" reply with no records; success false always
     * comes with null.
     */
    public interface CSSMobileVersion {
        void over(boolean success, AppUpdate appUpdate);
    }
}
