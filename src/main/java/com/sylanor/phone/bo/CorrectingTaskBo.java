/*
 * Wraps the homework marking requests for one account and homework id. Each public method fills a
 * RequestParams, logs it, and sends it to a server action through HttpUtil.sendToServerHttp. It
 * then reports the outcome to the callback interface declared just before it. A reply counts as
 * successful only when JsonMsgOut.code equals "200". Two methods read answers or questions,
 * parsing info with Gson into PGTaskVerticalInfo or PGTaskHorizontalListInfo lists. The other two
 * submit a mark or save review scores and show the server's message in a toast.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yzy.PGTaskHorizontalListInfo;
import com.sylanor.phone.model.yzy.PGTaskVerticalInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its methods use no BaseBo members; every request goes through the static
 * HttpUtil.sendToServerHttp and the result is reported to a callback.
 */
public class CorrectingTaskBo extends BaseBo {
    public CorrectingTaskBo(Context context, String userid) {
        super(context, userid);
    }

    /**
     * Callback for auditStudentAnswerPage. b is true only for a "200" reply that parsed. list is
     * null on failure and also when the parsed list is empty, so b true with a null list means
     * there are no answers.
     */
    public interface CSSASAnswerPage {
        void over(boolean b, List<PGTaskVerticalInfo> list);
    }

    /**
     * 父页面获取子问题答案
     *
     * @param activity
     * @param accounts
     * @param hwid
     * @param css
     */

    public void auditStudentAnswerPage(final Activity activity, String accounts, String hwid, final CSSASAnswerPage css) {
        // Only the account and homework id are sent. The action is auditStudentAnswerPage.action,
        // the same one auditStudentAnswerHPage uses with a different reading of the reply.
        RequestParams params = new RequestParams();
        params.put("accounts", accounts);
        params.put("hwid", hwid);
        // Logs the request parameters as a JSON string under the tag "tag" before sending.
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "auditStudentAnswerPage.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut filesOutJso) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(filesOutJso));
                try {
                    // Any code other than "200" reports over(false) to css.
                    if ("200".equals(filesOutJso.code)) {
                        // The anonymous TypeToken subclass keeps the generic List element type at
                        // runtime, so Gson builds PGTaskVerticalInfo objects rather than plain
                        // maps.
                        Type type = new TypeToken<List<PGTaskVerticalInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // info is turned back into a string and parsed as a JSON array. An info
                        // that is not an array makes Gson throw, and the catch below turns that
                        // into over(false, null).
                        List<PGTaskVerticalInfo> list = gson.fromJson(filesOutJso.info.toString(), type);
                        if (css != null) {
                            // An empty array is reported as success with a null list. A reply of
                            // "[]" gives over(true, null), while an array of two answers gives
                            // over(true, list) with size 2.
                            if (list.size() == 0) {
                                css.over(true, null);
                            } else {
                                css.over(true, list);
                            }

                        }
                    } else if (css != null) {
                        css.over(false, null);
                    }
                } catch (Exception e) {
                    // Any parse or cast failure in the try block, including one thrown from css
                    // itself, is reported as failure.
                    css.over(false, null);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // Transport errors show a toast and report over(false) to css.
                ToastManager.instance().show(activity, msg);
                if (css != null) {
                    css.over(false, null);
                }
            }
        });
    }

    /**
     * Callback for auditStudentAnswerHPage. The two strings come from the reply's "HwId" and
     * "html" entries. All three trailing arguments are null on failure or when the list is empty.
     */
    public interface CSSASAnswerHPage {
        void over(boolean b, List<PGTaskHorizontalListInfo> list,String classMarkQuestionAverage,String classMarkHwAverage);
    }

    /**
     * 批改作业、评阅作业、父页面获取子页面问题
     *
     * @param activity
     * @param accounts
     * @param hwid
     * @param css
     */
    public void auditStudentAnswerHPage(final Activity activity, String accounts, String hwid, final CSSASAnswerHPage css) {
        // Sends the same fields to the same action as auditStudentAnswerPage. Here, though, info
        // is read as an object holding a list and two strings rather than as a bare array.
        RequestParams params = new RequestParams();
        params.put("accounts", accounts);
        params.put("hwid", hwid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "auditStudentAnswerPage.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut filesOutJso) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(filesOutJso));
                try {
                    if ("200".equals(filesOutJso.code)) {
                        // info is parsed into a HashMap, and the keys "HwId", "html" and "list"
                        // are read from it. The String casts throw ClassCastException when a value
                        // is not a String, and the catch turns that into failure.
                        Map<String,Object> map= (HashMap<String,Object>)JsonUtil.getByJson(filesOutJso.info.toString(),HashMap.class);
                        String hwId = (String) map.get("HwId");
                        String classAverage = (String) map.get("html");
                        Type type = new TypeToken<List<PGTaskHorizontalListInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The "list" entry is converted back with toString and parsed by Gson. A
                        // missing "list" key makes toString throw NullPointerException, which is
                        // also reported as failure.
                        List<PGTaskHorizontalListInfo> list = gson.fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            // An empty list drops the two strings as well: css gets over(true,
                            // null, null, null) even when "HwId" and "html" were present.
                            if (list.size() == 0) {
                                css.over(true, null,null,null);
                            } else {
                                // The third argument carries the "HwId" value and the fourth the
                                // "html" value, in that order.
                                css.over(true, list,hwId,classAverage);
                            }

                        }
                    } else if (css != null) {
                        css.over(false, null,null,null);
                    }
                } catch (Exception e) {
                    css.over(false, null,null,null);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
                if (css != null) {
                    css.over(false, null,null,null);
                }
            }
        });
    }

    /**
     * Callback for markAnswer; success is true only for a "200" reply.
     */
    public interface CSSMarkAnswer{
        void over(boolean success);
    }

    /**
     * 提交评阅答案
     * @param activity
     * @param accounts
     * @param hwid
     * @param qustionid
     * @param scores
     * @param note
     * @param css
     */
    public void markAnswer(final Activity activity, String accounts, String hwid, String qustionid, String scores, String note, final CSSMarkAnswer css){
        // The keys, including "qustionid", are sent exactly as spelled here. scores and note go
        // out as strings with no checking in this method.
        RequestParams params = new RequestParams();
        params.put("accounts", accounts);
        params.put("hwid", hwid);
        params.put("qustionid", qustionid);
        params.put("scores", scores);
        params.put("note", note);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "markAnswer.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut filesOutJso) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(filesOutJso));
                try {
                    if ("200".equals(filesOutJso.code)) {
                        // Both branches show the server's message before calling css, so the user
                        // sees the reply text whether or not the mark was accepted.
                        ToastManager.instance().show(activity, filesOutJso.message.toString());
                        css.over(true);
                    }else{
                        ToastManager.instance().show(activity, filesOutJso.message.toString());
                        css.over(false);
                    }
                } catch (Exception e) {
                    // An exception reports false without a toast.
                    css.over(false);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // A transport error only shows the toast; css is not called on this path.
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * Callback for saveReviewAnswer. Its method is named overSave rather than over.
     */
    public interface CSSSaveReviewAnswer{
        void overSave(boolean success);
    }

    /**
     * 保存评阅答案
     * @param activity
     * @param accounts
     * @param hwId
     * @param statScores
     * @param css
     */
    public void saveReviewAnswer(final Activity activity, String accounts, String hwId, String statScores,final CSSSaveReviewAnswer css){
        // This call spells its keys "hwId" and "StatScores", unlike "hwid" in the other requests.
        // It sends all the scores as one string.
        RequestParams params = new RequestParams();
        params.put("accounts", accounts);
        params.put("hwId", hwId);
        params.put("StatScores", statScores);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "savereviewanswer.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut filesOutJso) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(filesOutJso));
                try {
                    if ("200".equals(filesOutJso.code)) {
                        ToastManager.instance().show(activity, filesOutJso.message.toString());
                        css.overSave(true);
                    }else{
                        ToastManager.instance().show(activity, filesOutJso.message.toString());
                        css.overSave(false);
                    }
                } catch (Exception e) {
                    css.overSave(false);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                ToastManager.instance().show(activity, msg);
                // Unlike markAnswer, a transport error here also reports overSave(false) after the
                // toast.
                css.overSave(false);
            }
        });
    }
}
