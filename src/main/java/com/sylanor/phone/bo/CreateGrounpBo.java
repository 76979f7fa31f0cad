/*
 * Fetches the list of areas from the server and hands it to a callback. getAreaInfo sends an empty
 * RequestParams to getAreaInfo.action via HttpUtil.sendToServerHttp. On a "200" reply it parses
 * info with Gson into AreaInfo objects; other replies show a toast and report failure.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.AreaInfo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Adds two constructors over BaseBo and one request method, with no fields of its own.
 */
public class CreateGrounpBo extends BaseBo {
    public CreateGrounpBo(Context context, String userid) {
        super(context, userid);
    }

    /**
     * Passes its three strings straight to the matching three-argument BaseBo constructor.
     */
    public CreateGrounpBo(Context context, String hwId, String aaccounts) {
        super(context, hwId, aaccounts);
    }

    /**
     * list is null whenever success is false.
     */
    public interface CSSAreaInfo {
        void over(boolean success, List<AreaInfo> list);
    }

    /**
     * 获取区域信息
     * @param activity
     * @param css
     */
    public void getAreaInfo(final Activity activity, final CSSAreaInfo css) {
        // No parameters are added to the request.
        RequestParams params = new RequestParams();
        HttpUtil.sendToServerHttp(activity, params, "getAreaInfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<AreaInfo>>() {
                        }.getType();
                        // info is turned into a string and parsed as a JSON array of AreaInfo. An
                        // empty array reaches css as success with an empty list, not null.
                        List<AreaInfo> list = gson.fromJson(jsonMsgOut.info.toString(), type);
                        if (css != null) {
                            css.over(true, list);
                        }
                    } else {
                        // A non-"200" reply shows the message, passing 10 to ToastManager as
                        // given, and reports failure to css.
                        ToastManager.instance().show(activity, jsonMsgOut.message, 10);
                        if (css != null) {
                            css.over(false, null);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, or any exception thrown by css itself, ends the callback
                    // here with no toast and no call to css.
                    return;
                }
            }

            @Override
            public void onError(Throwable throwable, String s) {
                // A transport error shows its message and reports failure when css is set.
                ToastManager.instance().show(activity, s);
                if (css != null) {
                    css.over(false, null);
                }
            }
        });
    }
}
