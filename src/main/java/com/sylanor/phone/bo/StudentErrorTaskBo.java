/*
 * Loads a student's wrong-question data from the server for redoing mistakes: a paged list of
 * wrong homework per subject, and the questions of one homework read in two shapes. Each method
 * builds RequestParams with the stored account, logs them, posts them through HttpUtil and parses
 * the JSON info of a "200" reply with Gson into model lists. Results go back through a per-call
 * listener whose first argument is the success flag, and an empty parsed list is handed over as
 * null rather than as an empty list.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.my.ErrorTaskListInfo;
import com.sylanor.phone.model.yzy.ErrorTaskHorizontalInfo;
import com.sylanor.phone.model.yzy.ErrorTaskVerticalInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 *
 * 学作业——错题重做逻辑类
 */
public class StudentErrorTaskBo extends BaseBo {

    public StudentErrorTaskBo(Context context, String server) {
        super(context, server);
    }

    /************
     * 获取错题列表：
     ************/
    public interface CSSGetErrorHomeWork {
        /**
         * totalPage is a string; info is null whenever flag is false or the page is empty.
         */
        void over(boolean flag, String totalPage, List<ErrorTaskListInfo> info);
    }

    /**
     * Fetches one page of wrong questions for a subject. On "200", css gets the total page count
     * and the list. A non-200 code reports (false, "0", null), and so does a network error after
     * its toast.
     */
    public void getErrorHomeWork(final Activity activity, String subjects, String type,String page, final CSSGetErrorHomeWork css) {
        RequestParams params = new RequestParams();
        final String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        params.put("subjectid", subjects);
        params.put("type", type);
        params.put("page", page);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getErrorHomeWork.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // totalpage is read before the list is parsed; if it is null, toString
                        // throws and the catch reports (false, "0", null).
                        String totalPage=jsonMsgOut.totalpage.toString();
                        Type listType = new TypeToken<List<ErrorTaskListInfo>>() {
                        }.getType();
                        List<ErrorTaskListInfo> info_list = new Gson().fromJson(jsonMsgOut.info.toString(), listType);
                        if (css != null) {
                            // An empty page also replaces the total with "0": info "[]" gives
                            // over(true, "0", null), so callers must treat a null list as no data.
                            if (info_list.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, totalPage, info_list);
                            }
                        }
                    } else if (css != null) {
                        css.over(false, "0", null);
                    }
                } catch (Exception e) {
                    css.over(false, "0", null);
                    //数据出错
                }
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                ToastManager.instance().show(activity, strMsg);
                     /*请求失败*/
                css.over(false, "0", null);
            }
        });

    }

    /************
     * 获取错题内容（纵向）
     ************/
    public interface CSSGetWQInfoV {
        void over(boolean flag, List<ErrorTaskVerticalInfo> info);
    }

    /**
     * Reads the questions of one homework as a flat list. A network error only toasts here, unlike
     * getErrorHomeWork, so css gets no call in that case.
     */
    public void getWorngQuestionsInfoV(final Activity activity, String hwId, String homeworkType, String Type, final CSSGetWQInfoV css) {
        RequestParams params = new RequestParams();
        final String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        params.put("hwid", hwId);
        params.put("homeworktype", homeworkType);
        params.put("type", Type);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getWorngQuestionsinfo.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        Type listType = new TypeToken<List<ErrorTaskVerticalInfo>>() {
                        }.getType();
                        List<ErrorTaskVerticalInfo> info_list = new Gson().fromJson(jsonMsgOut.info.toString(), listType);
                        if (css != null) {
                            // An empty array is reported as (true, null), so a null list with true
                            // means the homework has no wrong questions.
                            if (info_list.size() == 0) {
                                css.over(true, null);
                            } else {
                                css.over(true, info_list);
                            }
                        }
                    } else if (css != null) {
                        css.over(false, null);
                    }
                } catch (Exception e) {
                    // Parse errors report (false, null), as do non-200 codes.
                    css.over(false, null);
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

    /************
     * 获取错题内容(横向)
     ************/
    public interface CSSGetWQInfoH {
        void over(boolean flag, List<ErrorTaskHorizontalInfo> info,String page);
    }

    /**
     * Sends the same four fields to the same action as getWorngQuestionsInfoV; only the reading of
     * the reply differs, with info treated as an object rather than an array. As in the vertical
     * form, a network error toasts without calling css.
     */
    public void getWorngQuestionsInfoH(final Activity activity, String hwId, String homeworkType, String Type, final CSSGetWQInfoH css) {
        RequestParams params = new RequestParams();
        final String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        params.put("hwid", hwId);
        params.put("homeworktype", homeworkType);
        params.put("type", Type);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getWorngQuestionsinfo.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // info is first turned into a map so that its two keys can be read
                        // separately: "html" becomes the page string passed to css, and
                        // "wrongQuestions" is parsed again by Gson into the list.
                        Map<String, Object> map = JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        // The cast requires "html" to hold a string; any other value throws
                        // ClassCastException and ends in the catch with (false, null, null).
                        String page=(String)map.get("html");
                        Type listType = new TypeToken<List<ErrorTaskHorizontalInfo>>() {
                        }.getType();
                        // If "wrongQuestions" is missing, map.get returns null and toString
                        // throws, which also ends in the catch.
                        List<ErrorTaskHorizontalInfo> info_list = new Gson().fromJson(map.get("wrongQuestions").toString(), listType);
                        if (css != null) {
                            if (info_list.size() == 0) {
                                // The page string is still passed on when the list is empty, so
                                // callers may get content together with a null list.
                                css.over(true, null,page);
                            } else {
                                css.over(true, info_list,page);
                            }
                        }
                    } else if (css != null) {
                        css.over(false, null,null);
                    }
                } catch (Exception e) {
                    css.over(false, null,null);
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
