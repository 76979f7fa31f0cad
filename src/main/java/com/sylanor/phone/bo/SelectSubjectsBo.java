/*
 * Fetches the course list of the logged-in teacher, sending only the account stored in ShareUtils
 * under "accounts" through HttpUtil.sendToServerHttp. The info of a "200" reply is parsed by Gson
 * as a JSON array of SubjectsInfo and passed to the callback, with an empty array passed as null.
 * A parse exception reports false with null, another code calls nothing, and a transport error
 * only shows a toast.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yzy.SubjectsInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 选择课程的bo类
 *
 */
public class SelectSubjectsBo extends BaseBo {

    /**
     * subjectsInfos is null both for a failure and for a teacher with no courses, so isTrue is
     * what separates the two.
     */
    public interface CSSGetTeacherCourses {
        void over(boolean isTrue, List<SubjectsInfo> subjectsInfos);
    }

    public SelectSubjectsBo(Context context, String name) {
        super(context, name);
    }

    /**
     * 接口名称：老师获取课程表 传入参数：accounts 登录的accounts 返回：老师课程表集合
     */
    public void getTeacherCourses(final Activity activity, final CSSGetTeacherCourses css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getTeacherCourses.action", false, "",
                new HttpUtil.CSSHttpListener() {

                    @Override
                    public void onOver(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            if ("200".equals(jsonObj.code)) {
                                Type type = new TypeToken<List<SubjectsInfo>>() {
                                }.getType();
                                // The TypeToken keeps the SubjectsInfo element type. For example,
                                // info [] gives an empty list and the over(true, null) call below.
                                List<SubjectsInfo> subjectsInfos = new Gson().fromJson(jsonObj.info.toString(), type);
                                if (css != null) {// 执行回调函数
                                    if (subjectsInfos.size() == 0) {
                                        css.over(true, null);
                                    } else {
                                        css.over(true, subjectsInfos);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            css.over(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        ToastManager.instance().show(activity, msg);
                    }
                });
    }

}
