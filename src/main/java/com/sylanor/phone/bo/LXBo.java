/*
 * Fetches one page of after-class homework for the logged-in account and returns it as lxModel
 * items. getListTBLX posts the filters to getCourseHomeworkList.action through RetrofitHelper on
 * an IO thread and handles the reply on the main thread. There the info payload is unpacked into a
 * page count and a list, which go to the caller's CSSGetListTBLX listener.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.R;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.lx.lxModel;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LXBo extends BaseBo {
    public LXBo(Context context, String name) {
        super(context, name);
    }

    /**
     * 功能描述:  获取课后作业的列表
     *
     * @param css
     */
    public void getListTBLX(final Activity activity, String subjectid, String classStageSignin, String classtype, String page, final CSSGetListTBLX css) {

        Map<String, String> params = new HashMap<>();
        // The account comes from the "accounts" preference saved at login, so without a prior
        // LoginBo login an empty string is sent.
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("subjectid", subjectid);
        // classStageSignin is sent under the key "submit".
        params.put("submit", classStageSignin);
        params.put("classtype", classtype);
        params.put("page", page);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        RetrofitHelper.getInstance().postAction("getCourseHomeworkList.action", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                        css.over(false, "", null);
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut baseModel) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(baseModel));

                        // Serializes the reply again and parses it with fastjson into a new
                        // JsonMsgOut before code and info are read.
                        JsonMsgOut baseModel1 = JSON.parseObject(JsonUtil.createJsonString(baseModel), JsonMsgOut.class);
                        String pageCount = "";
                        if ("200".equals(baseModel1.code)) {

                            Gson gson = new GsonBuilder()
                                    .setPrettyPrinting()
                                    .disableHtmlEscaping()
                                    .create();
                            // info must be a JSON object with "pageCount" and "list" entries; if
                            // either is missing, its toString call below throws
                            // NullPointerException.
                            HashMap result = JsonUtil.getByJson(baseModel1.info.toString(), HashMap.class);

                            Type type1 = new TypeToken<List<lxModel>>() {
                            }.getType();
                            pageCount = result.get("pageCount").toString();
                            List<lxModel> list = gson.fromJson(result.get("list").toString(), type1);
                            if (css != null) {
                                // An empty page reports success with pageCount "0" and a null
                                // list, so listeners must accept a null list even when isSuccess
                                // is true.
                                if (list.size() == 0) {
                                    css.over(true, "0", null);
                                } else {
                                    css.over(true, pageCount, list);
                                }
                            }
                        } else {
                            // Non-200 replies report failure with an empty pageCount and show the
                            // server message for 2000 ms; css is called here and in onError
                            // without the null check used on the success path.
                            css.over(false, "", null);
                            ToastManager.instance().show(activity, baseModel1.message, 2000);
                        }
                    }
                });
    }


    /**
     * pageCount is "" on any failure, and "0" with a null list when a successful page is empty.
     */
    public interface CSSGetListTBLX {
        void over(boolean isSuccess, String pageCount, List<lxModel> mlist);
    }
}
