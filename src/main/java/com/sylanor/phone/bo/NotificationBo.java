/*
 * Loads pages of school notices and marks a notice as signed. Parameter maps are posted through
 * RetrofitHelper on an RxJava IO thread, and replies are handled on the Android main thread. The
 * accounts, roleId and schoolId sent come from ShareUtils, each defaulting to an empty string.
 * Each reply is re-parsed with fastjson, checked for code "200", and on success handed to the
 * caller's callback. Each onNext body sits in a try block with an empty catch, so a reply that
 * fails to parse ends with no callback and does not reach onError.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.R;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.NotificationListModel;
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

/**
 * 通知通报的bo类
 *
 */
public class NotificationBo extends BaseBo {

    /**
     * pagecount is "0" and notiList is null for an empty result, a non-200 code and a network error.
     */
    public interface CSSNotiList {
        /**
         * isTrue is true for the empty-result case as well as for a filled page.
         */
        void over(boolean isTrue, String pagecount, List<NotificationListModel> notiList);
    }

    public NotificationBo(Context context, String name) {
        super(context, name);
    }

    public NotificationBo(Context context, String name, String dbName) {
        super(context, name, dbName);
    }

    // 获取通知通报列表
    public void getNotiList(final Activity activity, String page, final CSSNotiList css) {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolId", ShareUtils.getString("schoolId", ""));
        map.put("roleId", ShareUtils.getString("roleId", ""));
        map.put("accounts", ShareUtils.getString("accounts", ""));
        map.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        // observeOn runs every callback of the Subscriber below on the main thread, so toasts and
        // the caller's code may touch views.
        RetrofitHelper.getInstance().postAction("listSchoolNotices.action", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onError(Throwable e) {
                        // A network error shows a toast and reports false with "0" pages, as a
                        // non-200 code does.
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                        css.over(false, "0", null);

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            // Serializing the reply and parsing it back yields a fresh JsonMsgOut;
                            // only this copy is read below.
                            JsonMsgOut jsonMsgOut = JSON.parseObject(JsonUtil.createJsonString(jsonObj), JsonMsgOut.class);
                            if ("200".equals(jsonMsgOut.code)) {
                                // info must be an object holding pageCount and noticeList. A
                                // noticeList of zero items gives over(true, "0", null) whatever
                                // pageCount says. A missing key throws into the empty catch.
                                Map<String, Object> dataMap = JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                                Type type = new TypeToken<List<NotificationListModel>>() {
                                }.getType();
                                String pageCount = dataMap.get("pageCount").toString();
                                // The TypeToken keeps the NotificationListModel element type, so
                                // Gson builds model objects, not maps.
                                List<NotificationListModel> notiList = new Gson().fromJson(dataMap.get("noticeList").toString(), type);
                                if (css != null) {// 执行回调函数
                                    if (notiList.size() == 0) {
                                        css.over(true, "0", null);
                                    } else {
                                        css.over(true, pageCount, notiList);
                                    }
                                }
                            } else {
                                // Unlike the network-error path, the toast here shows the server's
                                // message.
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                                css.over(false, "0", null);
                            }
                        } catch (Exception ex) {
                        }

                    }
                });
    }

    /**
     * 功能描述：标记通告回执 传入参数：accounts 人员账号 noticeId 通告的id roleId 角色 返回结果：无
     */
    public void noticesReceived(final Activity activity, String noticesid, final CSSnoticesReceived css) {

        Map<String, Object> map = new HashMap<>();
        map.put("accounts", ShareUtils.getString("accounts", ""));
        map.put("noticeId", noticesid);
        map.put("roleId", ShareUtils.getString("roleId", ""));

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        RetrofitHelper.getInstance().postAction("signatureNotice.action", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onError(Throwable e) {
                        // A network error here only shows a toast; the caller's callback is not
                        // invoked.
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            JsonMsgOut jsonMsgOut = JSON.parseObject(JsonUtil.createJsonString(jsonObj), JsonMsgOut.class);
                            if ("200".equals(jsonMsgOut.code)) {
                                // The callback runs only on a "200" reply, and then always with
                                // true. A non-200 reply shows the server message with the duration
                                // value 10 and calls nothing.
                                if (css != null) {// 执行回调函数
                                    css.over(true);
                                }
                            } else {
                                ToastManager.instance().show(activity, jsonMsgOut.message, 10);
                            }
                        } catch (Exception ex) {
                        }

                    }
                });


    }

    /**
     * Receives the signature result; the shown code calls it only with true.
     */
    public interface CSSnoticesReceived {
        void over(boolean isTrue);
    }

}
