/*
 * Wraps the teacher-side homework actions on the server: listing homework and submissions,
 * fetching correction details, deleting, changing the deadline, marking as corrected, publishing,
 * uploading and deleting images, and signing a correction. Each method builds its parameters, logs
 * them, posts them to a named ".action" endpoint through HttpUtil (or RetrofitHelper for signing),
 * and reports back through a small listener interface declared right after it. Several calls read
 * the stored "accounts", "classId", "schoolId" and "userName" values from ShareUtils, which fall
 * back to empty strings, so those values should be saved before these methods are used. The paged
 * list calls share one parsing path: info is read as a map, "pageCount" is taken as text, and
 * "list" is decoded with Gson.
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
import com.sylanor.phone.model.yzy.SetHomeWorkInfo;
import com.sylanor.phone.model.yzy.StuListBean;
import com.sylanor.phone.model.yzy.TaskDetailsInfo;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields of its own; every request method is self-contained and reports results only
 * through the listener passed to it.
 */
public class TeacherTaskBo extends BaseBo {


    /**
     * Passes context and tag straight to BaseBo; nothing else is set up here.
     */
    public TeacherTaskBo(Context context, String tag) {
        super(context, tag);
    }

    //获取作业列表
    public void getHomeWorkList(final Activity activity, String subjectid, String state, String page, final CSSGetHomeWorkList css) {
        // The account id comes from ShareUtils; if none was stored, "accounts" is sent as an empty
        // string. The state key is sent as "State" with a capital S, exactly as written.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));//账号id
        params.put("subjectid", subjectid);//学科id
        params.put("State", state);//状态
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // The two arguments after the action name are false and an empty string here; setHomeWork
        // passes true and a wait text in the same positions.
        HttpUtil.sendToServerHttp(activity, params, "ListHomeWorkInfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // The constant is on the left, so a null code falls to the else branch instead
                    // of throwing.
                    if ("200".equals(jsonMsgOut.code)) {
                        // info is turned into text and parsed again as a HashMap that must hold
                        // "pageCount" and "list". If either key is missing, calling toString on
                        // the null value throws, and the catch below reports failure.
                        Map<String, Object> map = (Map<String, Object>) JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        // The anonymous TypeToken subclass keeps the generic type List<TaskInfo>,
                        // so Gson builds TaskInfo elements instead of plain maps.
                        Type type = new TypeToken<List<TaskInfo>>() {
                        }.getType();
                        String pagecount = map.get("pageCount").toString();
                        // This relies on the parsed "list" value's toString producing JSON text
                        // that Gson can read back.
                        List<TaskInfo> list = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            // An empty page is reported as success with page count "0" and a null
                            // list rather than an empty one, so listeners must check for null. For
                            // example, pageCount 3 with an empty list yields over(true, "0",
                            // null).
                            if (list.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pagecount, list);
                            }
                        }


                    } else {
                        // A code other than "200" reports failure with "0" and no list.
                        css.over(false, "0", null);
                    }
                } catch (Exception e) {
                    // Any parse or cast failure above ends up here and is reported the same way as
                    // a failure code.
                    css.over(false, "0", null);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // A transport error only shows a toast; the listener is not called, so a caller
                // waiting on it gets no callback.
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * pageCout carries the server's page count as text; it is "0" on failure and on an empty page.
     */
    public interface CSSGetHomeWorkList {
        void over(boolean isSuccess, String pageCout, List<TaskInfo> list);
    }

    //删除作业列表
    public void delTask(final Activity activity, String id, final CSSDelTask css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));//账号id
        // The homework id is sent under the key "hwid".
        params.put("hwid", id);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "deleteHomework.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // The success message is posted to the UI thread, while over(true) runs
                        // right away on the current thread, so the listener can run before the
                        // toast appears.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.over(true);

                    } else {
                        // On a failure code only the server message is shown; the listener is not
                        // called with false.
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * The listener is only ever called with true, and only on a "200" response.
     */
    public interface CSSDelTask {
        void over(boolean isSuccess);
    }

    //获取作业批改详情列表
    public void getCorrHomeWorkList(final Activity activity, String hwid, String page, final CSSGetCorrHomeWorkList css) {
        RequestParams params = new RequestParams();
        // The class id is read from ShareUtils rather than passed in, and the homework id is sent
        // under "Id", not "hwid".
        params.put("classId", ShareUtils.getString("classId", ""));//班级id
        params.put("Id", hwid);
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getCorrectedHomeWorkInfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        Map<String, Object> map = (Map<String, Object>) JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<TaskDetailsInfo>>() {
                        }.getType();
                        String pagecount = map.get("pageCount").toString();
                        // Decoded the same way as getHomeWorkList, but the elements are
                        // TaskDetailsInfo.
                        List<TaskDetailsInfo> list = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            if (list.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pagecount, list);
                            }
                        }


                    } else {
                        css.over(false, "0", null);
                    }
                } catch (Exception e) {
                    css.over(false, "0", null);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
                // Unlike most methods here, a transport error is also reported to the listener as
                // over(false, "0", null), so callers can clear a loading state.
                css.over(false, "0", null);
            }
        });
    }

    public interface CSSGetCorrHomeWorkList {
        void over(boolean isSuccess, String pageCout, List<TaskDetailsInfo> list);
    }

    //修改截止时间
    public void modifyTaskFinishTime(final Activity activity, String hwid, String time, final CSSModifyTime css) {
        RequestParams params = new RequestParams();
        // Only the homework id and the new deadline are sent; no account is included, and the time
        // string is passed through in whatever format the caller supplies.
        params.put("hwid", hwid);
        params.put("SubmitEndDate", time);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "endsubmithomework.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        // Reached only for "200"; a failure code shows the message and leaves the
                        // listener uncalled.
                        css.over(true);

                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * Like CSSDelTask, this only ever receives true.
     */
    public interface CSSModifyTime {
        void over(boolean isSuccess);
    }

    //修改作业为已完成批改
    public void setDoneWork(final Activity activity, String hwid, String classId, final CSSSetDoneWork css) {
        // classId comes from the caller here, whereas the list and detail calls read it from
        // ShareUtils; the account is still read from storage.
        RequestParams params = new RequestParams();
        params.put("hwid", hwid);
        params.put("classId", classId);
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "setDoneWork.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        // The listener runs right after the toast is posted, not after it is
                        // shown.
                        css.over(true);

                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * Called only with true, after a "200" response.
     */
    public interface CSSSetDoneWork {
        void over(boolean isSuccess);
    }

    //获取已提交作业列表
    public void getListsubmitedHomeWork(final Activity activity, String hwid, String submited, String page, final CSSListsubmitedHomeWork css) {
        RequestParams params = new RequestParams();
        params.put("classId", ShareUtils.getString("classId", ""));//班级id
        // submited is passed through unchanged and chooses which submissions the server lists.
        params.put("hwid", hwid);
        params.put("submited", submited);
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "listsubmitedHomeWork.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        Map<String, Object> map = (Map<String, Object>) JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<StuListBean>>() {
                        }.getType();
                        String pagecount = map.get("pageCount").toString();
                        // Decoded into StuListBean elements; the empty-list and failure rules
                        // match getHomeWorkList.
                        List<StuListBean> list = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            if (list.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pagecount, list);
                            }
                        }


                    } else {
                        css.over(false, "0", null);
                    }
                } catch (Exception e) {
                    css.over(false, "0", null);
                }

            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // As with getHomeWorkList, a transport error only toasts and does not call the
                // listener.
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSListsubmitedHomeWork {
        void over(boolean isSuccess, String pageCout, List<StuListBean> list);
    }

    //发布作业
    public void setHomeWork(final Activity activity, String platformType, String gradeid, String subjectid, String title, String SubmitEndDate, String AnswerTime, final CSSSetHomeWork css) {
        RequestParams params = new RequestParams();
        // The teacher's identity comes from three stored values: "accounts", "schoolId" (sent as
        // "schoolid") and "userName" (sent as "username"). The remaining fields come from the
        // caller.
        params.put("platformType", platformType);//平台类型
        params.put("accounts", ShareUtils.getString("accounts", ""));//账号
        params.put("schoolid", ShareUtils.getString("schoolId", ""));//学校id
        params.put("gradeid", gradeid);//年级
        params.put("username", ShareUtils.getString("userName", ""));//老师姓名
        params.put("subjectid", subjectid);//学科id
        params.put("title", title);//作业说明
        params.put("SubmitEndDate", SubmitEndDate);//截止时间
        params.put("AnswerTime", AnswerTime);//查看时间
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // The only call here that passes true with a wait text in the two arguments after the
        // action name.
        HttpUtil.sendToServerHttp(activity, params, "sethomework.action", true, "请稍候...", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {

                        // A TypeToken for a non-generic class gives the same type as
                        // SetHomeWorkInfo.class.
                        Type type1 = new TypeToken<SetHomeWorkInfo>() {
                        }.getType();
                        // info is read as a single SetHomeWorkInfo object, not a paged map.
                        SetHomeWorkInfo waterItem = new Gson().fromJson(jsonMsgOut.info.toString(), type1);

                        if (css != null) {
                            if (waterItem == null) {
                                css.over(true, null);
                            } else {
                                css.over(true, waterItem);
                            }
                        }

                    } else {
                        css.over(false, null);
                    }
                } catch (Exception e) {

                    // A null info makes toString throw, and that case also ends here as
                    // over(false, null).
                    css.over(false, null);
                }

            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSSetHomeWork {
        void over(boolean isSuccess, SetHomeWorkInfo setHomeWorkInfo);
    }

    //删除图片
    public void delUpImgFile(final Activity activity, String name, final CSSDelUpImgFile css) {
        RequestParams params = new RequestParams();
        // Only the file name is sent; it is expected to be a name returned earlier by the upload
        // call.
        params.put("filename", name);//文件名
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delupImgFile.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {

                        if (css != null) {
                            // On success the listener gets info as text. If info is null, toString
                            // throws and the catch below reports failure instead.
                            css.overDelP(true, jsonMsgOut.info.toString());

                        }

                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                        // Failure calls the listener with a null name after showing the server
                        // message.
                        css.overDelP(false, null);

                    }
                } catch (Exception e) {
                    // The catch shows the server message and reports failure, the same as a
                    // failure code.
                    ToastManager.instance().show(activity, jsonMsgOut.message);
                    css.overDelP(false, null);
                }

            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSDelUpImgFile {
        void overDelP(boolean isSuccess, String name);
    }

    //上传图片
    public void geUpImgFile(final Activity activity, File files, final CSSUpImgFile css) {
        // params.put with a File can throw the checked FileNotFoundException. That is why the
        // whole request sits inside the try; a missing file only prints a stack trace and sends
        // nothing.
        RequestParams params = new RequestParams();
        try {
            params.put("file", files);
            CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
            HttpUtil.sendToServerHttp(activity, params, "upImgFile.action", false, "", new HttpUtil.CSSHttpListener() {
                @Override
                public void onOver(JsonMsgOut jsonMsgOut) {
                    CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                    try {
                        if ("200".equals(jsonMsgOut.code)) {
                            if (css != null) {
                                // Unlike delUpImgFile, a null info is checked here, so a "200"
                                // reply with no info gives over(true, null) rather than a failure.
                                if (jsonMsgOut.info == null) {
                                    css.over(true, null);

                                } else {
                                    css.over(true, jsonMsgOut.info.toString());
                                }
                            }
                        } else {
                            ToastManager.instance().show(activity, jsonMsgOut.message);
                            // A failure code shows the server message, then reports over(false,
                            // null).
                            css.over(false, null);
                        }

                    } catch (Exception e) {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                        css.over(false, null);

                    }
                }

                @Override
                public void onError(Throwable throwable, String msg) {
                    ToastManager.instance().show(activity, msg);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * name is the server's info text after an upload, or null on failure or when no info came
     * back.
     */
    public interface CSSUpImgFile {
        void over(boolean isSuccess, String name);
    }
    //作业批改签章
    public void toSigna(final Context activity, String hwid, String accounts, final CSSSigna css) {
        // Sent as a plain map through Retrofit instead of RequestParams; the account comes from
        // the caller, not from ShareUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("hwid", hwid);
        map.put("accounts", accounts);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(map.toString()));
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // onNext and onError on the UI thread. The toasts and the listener call below can
        // therefore touch views directly.
        RetrofitHelper.getInstance().postAction("signatureHomeWork.action", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    // Nothing is done on completion; the result is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failure shows a generic network string resource and logs the error;
                        // the listener is not called.
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        // Turns the response into JSON text and reads it back with fastjson into a
                        // new JsonMsgOut; only the code and message of that copy are used.
                        JsonMsgOut jsonMsgOut1 = JSON.parseObject(JsonUtil.createJsonString(jsonMsgOut), JsonMsgOut.class);
                        if ("200".equals(jsonMsgOut1.code)) {
                            // The listener is called before the toast. Both branches pass 2000 as
                            // the third toast argument.
                            css.overSigna(true);
                            ToastManager.instance().show(activity, jsonMsgOut1.message,2000);
                        } else {
                            // A code other than "200" only shows the server message; no false
                            // callback is made.
                            ToastManager.instance().show(activity, jsonMsgOut1.message,2000);

                        }

                    }
                });
    }

    /**
     * Receives only true, after a "200" response on the main thread.
     */
    public interface CSSSigna {
        void overSigna(boolean isSuccess);
    }

}
