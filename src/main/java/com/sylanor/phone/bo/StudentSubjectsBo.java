/*
 * Fetches the lists a student uses to pick a subject and a grade: subjects for a school, and
 * grades for a school type. Both methods post RequestParams through HttpUtil, parse the info of a
 * "200" reply with Gson into a list and report it through a two-argument listener, giving null for
 * an empty list. Non-200 codes and parse failures report false, while a network error only shows a
 * toast and reports nothing.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.wk.GradeInfo;
import com.sylanor.phone.model.wk.SubjectInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/****************
 * 学生端——获取科目列表逻辑层
 ***************/
public class StudentSubjectsBo extends BaseBo {


    public StudentSubjectsBo(Context context, String server) {
        super(context, server);
    }

    /**********
     * 获取科目：
     **********/
    public interface CSSStudentSubjects {
        void overSubjects(boolean flag, List<SubjectInfo> infolist);
    }

    public void getStudentSubjects(final Activity activity, String schoolType, final CSSStudentSubjects css) {

        RequestParams params = new RequestParams();
        // The school id comes from the shared "schoolId" preference and falls back to "0" when
        // none is stored.
        params.put("schoolid", ShareUtils.getString("schoolId", "0"));
        /*"-1"时使用本地保存的学校类型*/
        if (("-1").equals(schoolType)){
            // The stored type also defaults to "0", so "-1" with nothing saved sends schooltype
            // "0".
            params.put("schooltype", ShareUtils.getString("schoolType", "0"));
        }else {
            params.put("schooltype", schoolType);
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getStudentSubjects.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // The code is compared as a string, so this branch runs only when the code
                    // equals the string "200".
                    if ("200".equals(jsonMsgOut.code)) {
                        // 服务器取值
                        Type listType = new TypeToken<List<SubjectInfo>>() {
                        }.getType();
                        List<SubjectInfo> info_list = new Gson().fromJson(jsonMsgOut.info.toString(), listType);
                        if (css != null) {
                            if (info_list.size() == 0) {
                                // An empty subject array reports (true, null); callers should read
                                // a null list with true as no subjects.
                                css.overSubjects(true, null);
                            } else {
                                css.overSubjects(true, info_list);
                            }
                        }
                    }else {
                        css.overSubjects(false, null);
                    }
                } catch (Exception e) {
                    css.overSubjects(false, null);
                    //数据出错
                }
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                // css is not called on a network error, so a caller waiting on the callback to end
                // a loading state gets no signal.
                ToastManager.instance().show(activity, strMsg);
                //请求失败
            }
        });
    }

    /********************
     * 获取年级列表：
     ********************/
    public interface CSSGradeList{
        void over(boolean flag, List<GradeInfo> infolist);
    }

    /**
     * Sends schoolType as given; unlike getStudentSubjects there is no "-1" substitution and no
     * school id, so the caller must pass a concrete type.
     */
    public void getGradeList(final Activity activity, String schoolType, final CSSGradeList css) {

        RequestParams params = new RequestParams();
        /*学校的类型*/
        params.put("schooltype", schoolType);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "listGradeInfo.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // 服务器取值
                        Type listType = new TypeToken<List<GradeInfo>>() {
                        }.getType();
                        // info must be a JSON array of grade objects; anything Gson cannot map to
                        // List<GradeInfo> throws, and the catch reports (false, null).
                        List<GradeInfo> info_list = new Gson().fromJson(jsonMsgOut.info.toString(), listType);
                        if (css != null) {
                            if (info_list.size() == 0) {
                                css.over(true, null);
                            } else {
                                css.over(true, info_list);
                            }
                        }
                    }else {
                        css.over(false, null);
                    }
                } catch (Exception e) {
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
}
