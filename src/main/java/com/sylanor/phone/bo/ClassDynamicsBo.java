/*
 * Fetches class news, signer names and signer counts from the server through RetrofitHelper and
 * RxJava, and turns each reply into typed data for a per-call callback interface. Each method
 * builds a string map, posts it with postAction under its action name, runs the request on the io
 * scheduler and delivers on the Android main thread. A reply counts as success only when code is
 * "200"; the paged calls then unwrap pageCount and list from info, while the count call reads a
 * CountInfo. Failures show a toast and report success false.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.R;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.main.ClassDynamicsInfo;
import com.sylanor.phone.model.main.SignaturesNamesInfo;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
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
 * 班级动态
 */

public class ClassDynamicsBo extends BaseBo {

    public ClassDynamicsBo(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 教师班级动态集合
     *
     * @param activity
     * @param state
     * @param accounts
     * @param pageNum
     */
    public void getTeacherClassNewsLists(final Activity activity, String state, String accounts, String pageNum, final CSSGetTeacherClassNewsLists callback) {
        Map<String, String> map = new HashMap<>();
        // The state argument travels under the key "type" here, while getSignaturesNames sends its
        // state under "state".
        map.put("type", state);
        map.put("accounts", accounts);
        map.put("page", pageNum);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        // postAction receives the action name plus a string map; onCompleted stays empty because
        // onNext does all the handling.
        RetrofitHelper.getInstance().postAction("getTeacherClassNewsLists.action", map)
                .subscribeOn(Schedulers.io())               //IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())  //主线程显示数据
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors land here, and so does any exception thrown inside
                        // onNext, since RxJava 1's subscribe wraps the Subscriber and routes such
                        // throws to onError; the caller then gets an empty page count, unlike the
                        // "0" of the non-200 branch.
                        CommUtil.showToast(activity,ActivityUtils.getString(activity,R.string.network_anomalie));
                        callback.over(false, "", null);
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut s) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(s));
                        // The reply is written to JSON text and read back with fastjson into a
                        // fresh JsonMsgOut, so info holds whatever fastjson builds from that text;
                        // its toString is then handed to the parsers below as JSON.
                        JsonMsgOut info = JSON.parseObject(JsonUtil.createJsonString(s), JsonMsgOut.class);
                        if ("200".equals(info.code)) {
                            // info is expected to hold pageCount and list entries; if pageCount is
                            // missing, the toString call below throws and the flow ends in
                            // onError.
                            Map map = JsonUtil.getByJson(info.info.toString(), HashMap.class);
                            Type type = new TypeToken<List<TeacherClassNewsListInfo>>() {
                            }.getType();
                            String pageCount = map.get("pageCount").toString();
                            // The list entry is turned back into text and parsed by Gson into
                            // typed news items.
                            List<TeacherClassNewsListInfo> userEntity = new Gson().fromJson(map.get("list").toString(), type);
                            if (callback != null) {
                                // An empty page overrides the server's count: a reply with
                                // pageCount 4 and an empty list reaches the caller as ("0", null),
                                // never as an empty list.
                                if (userEntity.size() == 0) {
                                    callback.over(true, "0", null);
                                } else {
                                    callback.over(true, pageCount, userEntity);
                                }
                            }

                        } else {
                            callback.over(false, "0", null);
                            // The server's message is shown only after the caller has already been
                            // told of the failure.
                            ToastManager.instance().show(activity, info.message, 2000);
                        }

                    }
                });
    }

    /**
     * 签名人名集合
     * @param activity
     * @param id
     * @param state
     * @param pageNum
     * @param callback
     */
    public void getSignaturesNames(final Activity activity, String id,String classId, String state, String pageNum, final CSSGetSignaturesNames callback) {

        // Besides state and page, the request names the item by id and the class under the
        // lowercase key classid.
        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        map.put("id", id);
        map.put("page", pageNum);
        map.put("classid", classId);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        RetrofitHelper.getInstance().postAction("getSignaturesNames.action", map)
                .subscribeOn(Schedulers.io())               //IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())  //主线程显示数据
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.showToast(activity,ActivityUtils.getString(activity,R.string.network_anomalie));
                        // Both failure paths of this call report "0" as page count and null data.
                        callback.over(false, "0", null);
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut s) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(s));
                        JsonMsgOut info = JSON.parseObject(JsonUtil.createJsonString(s), JsonMsgOut.class);
                        if ("200".equals(info.code)) {
                            // Pretty printing and disabled HTML escaping only change what Gson
                            // writes, so for the fromJson call below this instance parses like a
                            // default Gson.
                            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                            Map map = JsonUtil.getByJson(info.info.toString(), HashMap.class);
                            Type type = new TypeToken<List<SignaturesNamesInfo>>() {
                            }.getType();
                            String pageCount = map.get("pageCount").toString();
                            List<SignaturesNamesInfo> userEntity = gson.fromJson(map.get("list").toString(), type);
                            if (callback != null) {
                                if (userEntity.size() == 0) {
                                    // Same rule as the news list: an empty page becomes ("0",
                                    // null) whatever pageCount the server sent.
                                    callback.over(true, "0", null);
                                } else {
                                    callback.over(true, pageCount, userEntity);
                                }
                            }

                        } else {
                            callback.over(false, "0", null);
                            ToastManager.instance().show(activity, info.message, 2000);
                        }

                    }
                });

    }

    /**
     * 签名人数
     * @param activity
     * @param id
     * @param callback
     */
    public void getSignaturesNamesCount(final Activity activity, String id, final CSSGetSignaturesNamesCount callback) {
        // Only the id is sent; the reply's info is a single object, not a paged list.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        RetrofitHelper.getInstance().postAction("getSignaturesNamesCount.action", map)
                .subscribeOn(Schedulers.io())               //IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())  //主线程显示数据
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommUtil.showToast(activity,ActivityUtils.getString(activity,R.string.network_anomalie));
                        // Both failure paths report the string "0" for the yes count and for the
                        // no count.
                        callback.over(false, "0", "0");
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut s) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(s));
                        JsonMsgOut info = JSON.parseObject(JsonUtil.createJsonString(s), JsonMsgOut.class);
                        if ("200".equals(info.code)) {
                            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                            // info is read directly as one CountInfo object, whose two counts stay
                            // strings as they are passed on.
                            CountInfo userEntity = gson.fromJson(info.info.toString(), CountInfo.class);
                            callback.over(true, userEntity.getYes(), userEntity.getNo());
                        } else {
                            callback.over(false, "0", "0");
                            ToastManager.instance().show(activity, info.message, 2000);
                        }

                    }
                });

    }

    /**
     * Gson matches JSON keys to field names, so the capitalised Yes and No must equal the keys in
     * the reply; a key that is absent leaves its field null, and that null reaches the callback.
     */
    public class CountInfo {
        private String Yes;

        public String getYes() {
            return Yes;
        }

        public void setYes(String yes) {
            Yes = yes;
        }

        public String getNo() {
            return No;
        }

        public void setNo(String no) {
            No = no;
        }

        private String No;
    }

    /**
     * Callback shape for a paged list of ClassDynamicsInfo items, with the page count as text.
     */
    public interface CSSGetParentClassNewsLists {
        void over(boolean success, String pageCount, List<ClassDynamicsInfo> data);
    }

    /**
     * Callback carrying only a success flag.
     */
    public interface CSSSignatureClassNews {
        void over(boolean success);
    }

    /**
     * Receives signer names; on an empty page or any failure pageCount is "0" and data is null.
     */
    public interface CSSGetSignaturesNames {
        void over(boolean success, String pageCount, List<SignaturesNamesInfo> data);
    }

    /**
     * Receives teacher news pages; data is null whenever no items arrived, and pageCount is ""
     * after a transport or onNext error.
     */
    public interface CSSGetTeacherClassNewsLists {
        void over(boolean success, String pageCount, List<TeacherClassNewsListInfo> data);
    }

    /**
     * Receives the two counts as strings, as read from CountInfo, or "0" for both on failure.
     */
    public interface CSSGetSignaturesNamesCount {
        void over(boolean success, String yes, String no);
    }
}
