/*
 * Fetches data for the main page: a school's rotating header pictures and the first news list for
 * an account. Both methods post a one-key parameter map through the shared RetrofitHelper. The
 * request runs on an RxJava IO thread and the reply is handled on the Android main thread, where
 * it becomes a typed list for the caller's callback. A reply whose code is "200" yields true with
 * the parsed list, and an empty list is passed as null. Any other code, or a network error, yields
 * false with null and a toast.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.R;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.main.FirstNewsInfo;
import com.sylanor.phone.model.main.PictureRotationTopInfo;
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
 * 用来进行主餐页面处理事务的bo类
 *
 */
public class MainBo extends BaseBo {

    /**
     * Receives the header-picture result. isTrue is false on a network error or a non-200 code.
     * The list is null in those cases and also when the server returns no pictures.
     */
    public interface CSSGetPictureRotationTop {
        void overPic(boolean isTrue, List<PictureRotationTopInfo> pictureRotationTopInfos);
    }

    public interface CSSGetFirstNews {
        void overNews(boolean isTrue, List<FirstNewsInfo> newsInfos);
    }

    public MainBo(Context context, String name) {
        super(context, name);
    }

    /**
     * 接口名称：获取头图 传入参数：schoolid 学校id
     */
    public void getPictureRotationTop(final Activity activity, String schoolid, final CSSGetPictureRotationTop css) {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolid", schoolid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        // subscribeOn moves the HTTP call off the main thread. observeOn brings every Subscriber
        // callback back to the main thread, so the toasts and the caller's callback may touch
        // views.
        RetrofitHelper.getInstance().postAction("getPictureRotationTop.action", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {

                    @Override
                    public void onCompleted() {
                    }

                    // subscribe wraps the Subscriber in RxJava 1's SafeSubscriber. Because of
                    // that, an exception thrown in onNext, such as Gson failing on an info that is
                    // not a JSON array, also ends up here and is reported as a network anomaly.
                    @Override
                    public void onError(Throwable e) {
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                        css.overPic(false, null);
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());

                    }

                    @Override
                    public void onNext(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonObj));
                        // Serializes the received reply and parses it back with fastjson into a
                        // new JsonMsgOut, which is the object the rest of this method reads.
                        JsonMsgOut jsonMsgOut = JSON.parseObject(JsonUtil.createJsonString(jsonObj), JsonMsgOut.class);
                        if ("200".equals(jsonMsgOut.code)) {
                            Map<String, List<PictureRotationTopInfo>> map = JsonUtil.getByJson(jsonMsgOut.info.toString(),
                                    HashMap.class);
                            // The anonymous TypeToken subclass keeps the element type, so Gson
                            // builds PictureRotationTopInfo objects instead of generic maps.
                            Type type = new TypeToken<List<PictureRotationTopInfo>>() {
                            }.getType();
                            // info must be the text of a JSON array; for example, info [] gives an
                            // empty list and so the callback with null below.
                            List<PictureRotationTopInfo> list = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                            if (css != null) {
                                // 执行回调函数
                                if (list.size() == 0) {
                                    css.overPic(true, null);
                                } else {
                                    css.overPic(true, list);
                                }
                            }
                        } else {
                            // The toast here shows the server's own message, not the
                            // network-anomaly string used in onError.
                            css.overPic(false, null);
                            ToastManager.instance().show(activity, jsonMsgOut.message, 2000);
                        }
                    }
                });
    }

    /**
     * 接口名称：获取新闻 传入参数：accounts 登录帐号
     */
    public void getFirstNews(final Activity activity, String accounts, final CSSGetFirstNews css) {
        Map<String, Object> map = new HashMap<>();
        map.put("accounts", accounts);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        // Uses the same request, threading and reply handling as getPictureRotationTop, only with
        // the accounts key and FirstNewsInfo elements.
        RetrofitHelper.getInstance().postAction("getFirstNews.action", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonMsgOut>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                css.overNews(false, null);
                CommUtil.LogD("tag", "错误返回=========" + e.toString());

            }

            @Override
            public void onNext(JsonMsgOut jsonObj) {
                CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonObj));
                JsonMsgOut jsonMsgOut = JSON.parseObject(JsonUtil.createJsonString(jsonObj), JsonMsgOut.class);
                if ("200".equals(jsonMsgOut.code)) {
                    Map<String, List<FirstNewsInfo>> map = JsonUtil.getByJson(jsonMsgOut.info.toString(),
                            HashMap.class);
                    Type type = new TypeToken<List<FirstNewsInfo>>() {
                    }.getType();
                    List<FirstNewsInfo> list = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                    if (css != null) {
                        // 执行回调函数
                        if (list.size() == 0) {
                            css.overNews(true, null);
                        } else {
                            css.overNews(true, list);
                        }
                    }
                } else {
                    css.overNews(false, null);
                    ToastManager.instance().show(activity, jsonMsgOut.message, 2000);
                }
            }
        });
    }
}
