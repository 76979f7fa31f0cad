/*
 * Wraps four student-side server requests: the submitted homework list, deleting a homework entry,
 * the question list of one homework, and the rank list of other class groups. Each method builds a
 * RequestParams from its arguments and saved values read through ShareUtils, logs it, and posts it
 * with HttpUtil.sendToServerHttp to one .action endpoint. The reply arrives in a CSSHttpListener,
 * where code "200" means success. The info payload is then parsed into model lists and handed to
 * the caller's nested listener interface. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.my.SelectTaskInfo;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentTaskBo extends BaseBo {
    public StudentTaskBo(Context c, String tag) {
        super(c, tag);
    }

    /**
     * Requests one page of the saved account's homework for a subject and passes submit through as
     * given. The result reaches css as a success flag, the page count as a string and the parsed
     * list.
     */
    public void getListSSHomeWork(final Activity activity, String subjectid, String submit, String page, final CSSGetListSSHomeWork css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("subjectid", subjectid);
        params.put("submit", submit);
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "listStuentsubmitedHomeWork.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                try {
                    if ("200".equals(out.code)) {
                        // The info payload is read as a map that must hold a pageCount entry and a
                        // list entry; if either is missing, toString throws and the catch below
                        // reports (false, "0", null).
                        Map map = JsonUtil.getByJson(out.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<StudentTsakInfo>>() {
                        }.getType();
                        String pageCount = map.get("pageCount").toString();
                        // The list entry is turned back into a string and parsed again with Gson
                        // against the TypeToken above, so the elements become StudentTsakInfo
                        // objects rather than plain maps.
                        List<StudentTsakInfo> infoLpagCount = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            // An empty page is reported with pageCount "0" and a null list, so
                            // callers get null both here and on failure and must tell the two
                            // apart by the boolean. For example, a reply with pageCount "4" and an
                            // empty list gives over(true, "0", null).
                            if (infoLpagCount.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pageCount, infoLpagCount);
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
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors show the error text as a toast and still report failure, so the
                // caller learns that the request ended.
                ToastManager.instance().show(activity, erroJson);
                css.over(false, "0", null);
            }
        });
    }

    public interface CSSGetListSSHomeWork {
        void over(boolean tag, String pageCount, List<StudentTsakInfo> infoLpagCount);
    }

    //删除课后作业
    public void getDelStuHomeWork(final Activity activity, String id, final CSSDelStuHomeWork css) {
        // Only the record id is sent, under the key "Id"; unlike the other requests here, no
        // account is attached.
        RequestParams params = new RequestParams();
        params.put("Id", id);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delStuHomeWork.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                try {
                    if ("200".equals(out.code)) {
                        if (css != null) {
                            // On success the server's own message is shown before css gets true.
                            ToastManager.instance().show(activity, out.message.toString());
                        }
                        css.over(true);
                    } else {
                        css.over(false);
                    }
                } catch (Exception e) {
                    css.over(false);
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors only show a toast; css is not called on this path.
                ToastManager.instance().show(activity, erroJson);
            }
        });
    }

    public interface CSSDelStuHomeWork {
        void over(boolean tag);
    }

    //课后题审批查询
    public void getStuHWQInfo(final Activity activity, String hwid, String hwtype, final String homeworktype, final CSSGetStuHWQInfo css) {
        // The account sent is the saved studentAccounts value when it is non-empty, otherwise the
        // saved accounts value. For example, studentAccounts "" and accounts "t01" sends "t01".
        String accounts = "";
        if (!"".equals(ShareUtils.getString("studentAccounts", "")) && ShareUtils.getString("studentAccounts", "") != null) {
            accounts = ShareUtils.getString("studentAccounts", "");
        } else {
            accounts = ShareUtils.getString("accounts", "");
        }
        RequestParams params = new RequestParams();
        params.put("accounts", accounts);
        params.put("hwid", hwid);
        params.put("type", hwtype);
        params.put("homeworktype", homeworktype);
        // submit and Review are fixed at "0" for this query; callers cannot set them.
        params.put("submit", "0");
        params.put("Review", "0");
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getStudentHomeWorkQuestionsinfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                try {
                    // Only a 200 code leads to a callback from this branch; any other code ends
                    // without calling css.
                    if ("200".equals(out.code)) {
                        Map map = JsonUtil.getByJson(out.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<StudentTaskInfo>>() {
                        }.getType();
                        String html;
                        // The html entry is read only when homeworktype is "2", so replies for
                        // other types need not carry it. For type "2", a missing html entry throws
                        // and ends in over(false, "", null).
                        if ("2".equals(homeworktype)) {
                            html = map.get("html").toString();
                        } else {
                            html = "";
                        }
                        List<StudentTaskInfo> infoLpagCount = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            // As in the homework list, an empty list is reported as null while the
                            // html string is still passed on.
                            if (infoLpagCount.size() == 0) {
                                css.over(true, html, null);
                            } else {
                                css.over(true, html, infoLpagCount);
                            }
                        }
                    }
                } catch (Exception e) {
                    css.over(false, "", null);
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                ToastManager.instance().show(activity, erroJson);
            }
        });
    }

    public interface CSSGetStuHWQInfo {
        void over(boolean tag, String html, List<StudentTaskInfo> infoLpagCount);
    }

    //其他班级群排行
    public void getOhterClassRankList(final Activity activity, String page, final CSSGetOCRList css) {
        // Requests one page of the other class groups' rank list for the saved account. It uses
        // the same pageCount and list parsing as getListSSHomeWork, but with SelectTaskInfo
        // elements.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));

        HttpUtil.sendToServerHttp(activity, params, "getOhterClassRankList.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                try {
                    if ("200".equals(out.code)) {
                        Map map = JsonUtil.getByJson(out.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<SelectTaskInfo>>() {
                        }.getType();
                        String pageCount = map.get("pageCount").toString();
                        List<SelectTaskInfo> infoLpagCount = new Gson().fromJson(map.get("list").toString(), type);
                        if (css != null) {
                            // An empty page gives over(true, "0", null), and a non-200 code or a
                            // parse failure gives over(false, "0", null).
                            if (infoLpagCount.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pageCount, infoLpagCount);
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
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors only show a toast, without calling css.
                ToastManager.instance().show(activity, erroJson);
            }
        });
    }

    public interface CSSGetOCRList {
        void over(boolean tag, String pageCount, List<SelectTaskInfo> infoLpagCount);
    }
}
