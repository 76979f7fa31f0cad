/*
 * Sends teacher-side edits of a homework's questions to the server: adding questions by type,
 * deleting a question or a selected question type, saving the edited set, and publishing the
 * homework to classes. Each method fills RequestParams, posts it to its .action endpoint with
 * HttpUtil.sendToServerHttp, and treats code "200" as success. The add call and both delete calls
 * parse the reply's info into a list of AddTopicInfo and pass it to their listener. saveOrUpdCard
 * and publishWork report only a boolean, and the calls keep no state between them.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Describe:补充课后题Bo
 */
public class TeacherArrangementTaskBo extends BaseBo {

    public TeacherArrangementTaskBo(Context c, String tag) {
        super(c, tag);
    }

    //根据Type查询题
    public void getAddTopic(final Activity activity, String hwid, String Type, String Typename, String questionScore, String questionsCount, String selectType, final CSSAddTopic css) {
        // All values are strings, and hwid, Type, Typename, questionScore, questionsCount and
        // selectType are forwarded unchanged to addTopic.action under those same keys.
        RequestParams params = new RequestParams();
        params.put("hwid", hwid);
        params.put("Type", Type);
        params.put("Typename", Typename);
        params.put("questionScore", questionScore);
        params.put("questionsCount", questionsCount);
        params.put("selectType", selectType);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "addTopic.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        Type type = new TypeToken<List<AddTopicInfo>>() {
                        }.getType();
                        // The whole info payload is parsed with Gson as a list of AddTopicInfo. A
                        // null result, as for an empty payload string, is still reported as
                        // success with null.
                        final List<AddTopicInfo> infoList = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                        if (css != null) {
                            if (infoList == null) {
                                css.over(true, null);
                            }else {
                                css.over(true, infoList);
                            }
                        }
                    } else {
                        // A non-200 reply shows the server message and reports (false, null).
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.over(false, null);
                    }
                } catch (Exception e) {
                    // A parse failure, such as a null info payload, is reported as (false, null).
                    css.over(false, null);
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                // Here transport errors both show the error text and report (false, null), so css
                // is called for transport errors too.
                ToastManager.instance().show(activity, erroJson);
                css.over(false, null);
            }
        });


    }

    /**
     * Listener for getAddTopic; a true flag may still come with a null list, so callers must check
     * the list before use.
     */
    public interface CSSAddTopic {
        void over(boolean tag, List<AddTopicInfo> infoList);
    }


    //删除课后题
    public void delTopic(final Activity activity, String hwid, String id, final CSSDelTopic css) {
        // Deletes one question. On success the reply's info is parsed into the AddTopicInfo list
        // and passed on, while a non-200 code only shows the server message and css is not called.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("hwid", hwid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delTopic.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                // Exceptions during parsing are swallowed, so css is not called in that case
                // either.
                try {
                    if ("200".equals(out.code)) {
                        Type type = new TypeToken<List<AddTopicInfo>>() {
                        }.getType();
                        List<AddTopicInfo> infoList = new Gson().fromJson(out.info.toString(), type);
                        if (css != null) {
                            if (infoList == null) {
                                css.over(true, null);
                            }else {
                                css.over(true, infoList);
                            }
                        }
                    } else {
                        ToastManager.instance().show(activity, out.message);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                ToastManager.instance().show(activity, erroJson);
            }
        });


    }

    public interface CSSDelTopic {
        void over(boolean tag, List<AddTopicInfo> infoList);
    }

    //删除选中的题型
    public void delQuestion(final Activity activity, String hwid, String id, final CSSDelQuestion css) {
        // Same request keys and reply handling as delTopic, posted to delQuestion.action instead.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("hwid", hwid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delQuestion.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                try {
                    if ("200".equals(out.code)) {
                        Type type = new TypeToken<List<AddTopicInfo>>() {
                        }.getType();
                        List<AddTopicInfo> infoList = new Gson().fromJson(out.info.toString(), type);
                        if (css != null) {
                            if (infoList == null) {
                                css.over(true, null);
                            }else {
                                css.over(true, infoList);
                            }
                        }
                    } else {
                        ToastManager.instance().show(activity, out.message);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                ToastManager.instance().show(activity, erroJson);
            }
        });


    }

    public interface CSSDelQuestion {
        void over(boolean tag, List<AddTopicInfo> infoList);
    }

    /**
     * 保存或修改课后题
     *
     * @param activity
     * @param hwId     课后题id
     * @param info     保存修改的课后题
     * @param css
     */
    public void saveOrUpdCard(final Activity activity, String hwId, String info, final CSSSaveOrUpdCard css) {
        // The edited questions travel as the json string in info, together with the saved account
        // and hwId. The string is forwarded as given, so callers must serialize it beforehand.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("json", info);
        params.put("hwid", hwId);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "saveOrUpdCard.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // Success calls css with true. A non-200 code only toasts the server message
                    // and a thrown exception is dropped, so css never receives false.
                    if ("200".equals(jsonMsgOut.code)) {

                        css.over(true);
                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                ToastManager.instance().show(activity,erroJson);
            }
        });
    }

    /**
     * Reports the outcome of saveOrUpdCard; the code above only ever passes true.
     */
    public interface CSSSaveOrUpdCard {
        void over(boolean tag);
    }

    /**
     * 老师下发
     *
     * @param activity
     * @param hwId
     * @param GardId
     * @param css
     */
    public void publishWork(final Activity activity, String hwId, String GardId, final CSSPublishWork css) {

        RequestParams params = new RequestParams();
        params.put("schoolId", ShareUtils.getString("schoolId", ""));
        params.put("hwid", hwId);
        params.put("classIds", GardId);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // This is the only request in the class that passes true and a wait message to
        // sendToServerHttp; the others pass false and an empty string.
        HttpUtil.sendToServerHttp(activity, params, "publishWork.action", true, "正在下发，请稍后...", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));

                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // On success the server message is posted to the UI thread with
                        // runOnUiThread before overWork(true). The non-200 branch shows its toast
                        // directly, and css gets no false result from any path.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });

                        css.overWork(true);
                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors only show the error text.
                ToastManager.instance().show(activity,erroJson);
            }
        });
    }

    /**
     * Listener for publishWork, called through overWork with true after a successful publish.
     */
    public interface CSSPublishWork {
        void overWork(boolean tag);
    }
}
