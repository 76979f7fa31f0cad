/*
 * Calls the server's classroom, subject and class endpoints through HttpUtil.sendToServerHttp and
 * reports parsed results to small callback interfaces, one per action. Each method fills
 * RequestParams, often with the logged-in account and school read from ShareUtils, and reads the
 * reply in an HttpUtil.CSSHttpListener where only code "200" counts as success. Paged classroom
 * lists unwrap pageCount and list from info, while subject and class lists read info as a bare
 * array. getTeacherInClasses also stores the class list through BaseBo storage, which
 * insertSvrlist, delSvrlist and getSvrlist wrap.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.wk.ClassRoomInfo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo1;
import com.sylanor.phone.model.wk.TeacherSubjectsInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRoomBo extends BaseBo {

    public ClassRoomBo(Context context, String tag) {
        super(context, tag);
    }

    /**
     * 我的课堂
     *
     * @param mActivity
     * @param subjectID
     * @param knowledgePoints
     * @param callback
     */
    public void myClassRoomList(final Activity mActivity, String subjectID, String knowledgePoints, String pageNum, final CSSMyClassRoomList callback) {
        RequestParams params = new RequestParams();
        // The account comes from ShareUtils under "accounts"; an empty string is sent when none is
        // stored.
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("subjectid", subjectID);
        params.put("KnowledgePoints", knowledgePoints);
        params.put("page", pageNum);//页码
        CommUtil.LogD("tag", "请求数据++++++++++" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "myClassRoomList.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回+++++++++++" + JsonUtil.createJsonString(jsonMsgOut));
                        // Parsing runs inside try: a reply without pageCount, or with a list Gson
                        // cannot read, throws and lands in the catch, which reports failure.
                        try {
                            // There is no else branch here, so a non-200 code produces neither a
                            // toast nor a callback.
                            if ("200".equals(jsonMsgOut.code)) {
                                Map info = JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                                String pageCount = info.get("pageCount").toString();
                                Type type = new TypeToken<List<ClassRoomInfo>>() {
                                }.getType();
                                List<ClassRoomInfo> userEntity = new Gson().fromJson(info.get("list").toString(), type);
                                if (callback != null) {
                                    // An empty list replaces the server's count with "0" and
                                    // passes null data; for example, pageCount 2 with no items
                                    // reaches the caller as ("0", null).
                                    if (userEntity.size() == 0) {
                                        callback.over(true, "0", null);
                                    } else {
                                        callback.over(true, pageCount, userEntity);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Every exception from the parsing above ends here as (false, "0",
                            // null).
                            callback.over(false, "0", null);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        // Transport errors show only the error text; the callback is not called.
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * 删除课堂
     *
     * @param mActivity
     * @param callback
     */
    public void delClassRoom(final Activity mActivity, String id, final CSSDelClassRoom callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "delClassRoom.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(final JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        try {
                            // On success the server message is handed to runOnUiThread while
                            // callback.over(true) runs right away on the listener's thread, so the
                            // callback may fire before the toast appears.
                            if ("200".equals(jsonMsgOut.code)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastManager.instance().show(mActivity, jsonMsgOut.message);
                                    }
                                });
                                callback.over(true);
                            } else {
                                // A non-200 code only shows the message; the callback is not told
                                // of the failure, and exceptions in this handler are swallowed.
                                ToastManager.instance().show(mActivity, jsonMsgOut.message);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * 查看课堂列表
     *
     * @param mActivity
     * @param subjectID
     * @param knowledgePoints
     * @param callback
     */

    public void classRoomList(final Activity mActivity, String schoolType, String gradeId, String subjectID, String knowledgePoints, String pageNum, final CSSClassRoomList callback) {
        RequestParams params = new RequestParams();
        // Unlike myClassRoomList, no account is sent; the list is filtered by school type, grade,
        // subject and knowledge points, with GradeId and SubjectId capitalised in the keys.
        params.put("schoolType", schoolType);
        params.put("GradeId", gradeId);//年级
        params.put("SubjectId", subjectID);
        params.put("KnowledgePoints", knowledgePoints);
        params.put("page", pageNum);//页码
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "classRoomList.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        try {
                            if ("200".equals(jsonMsgOut.code)) {
                                Map info = JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                                Type type = new TypeToken<List<ClassRoomInfo>>() {
                                }.getType();
                                String pageCount = info.get("pageCount").toString();
                                List<ClassRoomInfo> userEntity = new Gson().fromJson(info.get("list").toString(), type);
                                if (callback != null) {
                                    if (userEntity.size() == 0) {
                                        callback.over(true, "0", null);
                                    } else {
                                        callback.over(true, pageCount, userEntity);
                                    }
                                }
                            } else {
                                ToastManager.instance().show(mActivity, jsonMsgOut.message);
                            }
                        } catch (Exception e) {
                            callback.over(false, "0", null);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * 课程发布
     *
     * @param mActivity
     * @param id
     * @param knowledgePoints
     * @param callback
     */

    public void saveReleaseCRoom(final Activity mActivity,String id, String knowledgePoints, final CSSSaveReleaseClassRoom callback) {
        RequestParams params = new RequestParams();
        // The single id goes under "id", and the knowledgePoints argument is sent under "ids".
        params.put("id", id);//单id
        params.put("ids", knowledgePoints);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "saveReleaseClassRoom.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(final JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        try {
                            // Both branches hand the server message to runOnUiThread and then call
                            // the callback directly, with true for code "200" and false otherwise;
                            // an exception thrown in between is swallowed with no callback.
                            if ("200".equals(jsonMsgOut.code)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastManager.instance().show(mActivity, jsonMsgOut.message);
                                    }
                                });

                                callback.over(true);
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastManager.instance().show(mActivity, jsonMsgOut.message);
                                    }
                                });
                                callback.over(false);
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * 获取教师本人教授科目
     *
     * @param mActivity
     * @param callback
     */
    public void getTeacherSubjects(final Activity mActivity, final CSSGetTeacherSubjects callback) {
        RequestParams params = new RequestParams();
        // Subjects are looked up for the stored account only.
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "getTeacherSubjects.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        // Exceptions while parsing are swallowed here, so the caller gets no
                        // callback at all in that case.
                        try {
                            if ("200".equals(jsonMsgOut.code)) {
                                Type type = new TypeToken<List<TeacherSubjectsInfo>>() {
                                }.getType();
                                // info is read as a bare JSON array of subjects, with no paging
                                // wrapper.
                                List<TeacherSubjectsInfo> userEntity = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                                if (callback != null) {
                                    if (userEntity.size() == 0) {
                                        // An empty array is reported as success with null data,
                                        // not as an empty list.
                                        callback.over(true, null);
                                    } else {
                                        callback.over(true, userEntity);
                                    }
                                }
                            } else {
                                ToastManager.instance().show(mActivity, jsonMsgOut.message);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * 获取班级列表
     *
     * @param mActivity
     * @param callback
     */
    public void getTeacherInClasses(final Activity mActivity, final CSSGetTeacherInClasses callback) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        // schoolId joins accounts, both read from ShareUtils with an empty default.
        params.put("schoolId", ShareUtils.getString("schoolId", ""));
        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "getTeacherInClasses.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        try {
                            if ("200".equals(jsonMsgOut.code)) {
                                Type type = new TypeToken<List<TeacherInClassesInfo>>() {
                                }.getType();
                                // The same info text is parsed twice, once into
                                // TeacherInClassesInfo for the callback and once into
                                // TeacherInClassesInfo1 for local storage; both come from one
                                // array, so they have the same number of items.
                                List<TeacherInClassesInfo> userEntity = new Gson().fromJson(jsonMsgOut.info.toString(), type);

                                Type type1 = new TypeToken<List<TeacherInClassesInfo1>>() {
                                }.getType();
                                List<TeacherInClassesInfo1> userEntity1 = new Gson().fromJson(jsonMsgOut.info.toString(), type1);
                                // Storage only happens inside this branch: with a null callback or
                                // an empty list, nothing is written.
                                if (callback != null) {
                                    if (userEntity.size() == 0) {
                                        callback.over(true, null);
                                    } else {
                                        // The stored copy is written before the callback runs, so
                                        // the caller is notified only after insertSvrlist has been
                                        // called.
                                        insertSvrlist(userEntity1);
                                        callback.over(true, userEntity);
                                    }
                                }
                            } else {
                                ToastManager.instance().show(mActivity, jsonMsgOut.message);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }


    //本地缓存班级列表
    public void insertSvrlist(List<TeacherInClassesInfo1> list) {
        // A null or empty list is ignored, so boInsertList only ever receives at least one row.
        if (list != null && list.size() > 0) {
            boInsertList(list);
        }
    }

    public void delSvrlist() {
        // delSvrlist, insertSvrlist and getSvrlist all name TeacherInClassesInfo1 as the stored
        // type.
        boDelete(TeacherInClassesInfo1.class);
    }

    //获取缓存班级列表
    @SuppressWarnings("unchecked")
    public List<TeacherInClassesInfo1> getSvrlist() {
        // The unchecked warning is suppressed on the method because boQuery's result is assigned
        // straight to a typed list.
        List<TeacherInClassesInfo1> list = boQuery(TeacherInClassesInfo1.class);
        return list;
    }

    /**
     * 获得老师教授班级
     *
     * @param mActivity
     * @param callback
     */
    public void getTeacherInClassesWithTen(final Activity mActivity, String beofreId, final CSSGetTeacherInClasses callback) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("schoolId", ShareUtils.getString("schoolId", ""));
        // Same request as getTeacherInClasses plus tcid, filled from the beofreId argument.
        params.put("tcid", beofreId);
        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(mActivity, params, "getTeacherInClassesWithTen.action", false, "",
                new HttpUtil.CSSHttpListener() {
                    @Override
                    public void onOver(JsonMsgOut jsonMsgOut) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                        try {
                            if ("200".equals(jsonMsgOut.code)) {
                                Type type = new TypeToken<List<TeacherInClassesInfo>>() {
                                }.getType();
                                // Unlike getTeacherInClasses, this reply is passed to the callback
                                // only and is not stored locally.
                                List<TeacherInClassesInfo> userEntity = new Gson().fromJson(jsonMsgOut.info.toString(), type);
                                if (callback != null) {
                                    if (userEntity.size() == 0) {
                                        callback.over(true, null);
                                    } else {
                                        callback.over(true, userEntity);
                                    }
                                }
                            } else {
                                ToastManager.instance().show(mActivity, jsonMsgOut.message);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String ex) {
                        ToastManager.instance().show(mActivity, ex);
                    }
                });
    }

    /**
     * Receives a page of the teacher's own classrooms; pageCount is "0" and data null when the
     * page is empty or parsing failed.
     */
    public interface CSSMyClassRoomList {
        void over(boolean success, String pageCount, List<ClassRoomInfo> data);
    }

    /**
     * delClassRoom only ever passes true here, and only for code "200".
     */
    public interface CSSDelClassRoom {
        void over(boolean success);
    }

    /**
     * Same shape as CSSMyClassRoomList, filled by classRoomList with the same empty-page and
     * failure values.
     */
    public interface CSSClassRoomList {
        void over(boolean success, String pageCount, List<ClassRoomInfo> data);
    }

    /**
     * Gets true for code "200" and false for any other code.
     */
    public interface CSSSaveReleaseClassRoom {
        void over(boolean success);
    }

    /**
     * Only called with success true; data is null when the server's array is empty.
     */
    public interface CSSGetTeacherSubjects {
        void over(boolean success, List<TeacherSubjectsInfo> data);
    }

    /**
     * Shared by getTeacherInClasses and getTeacherInClassesWithTen; both call it only with success
     * true, and with null data for an empty array.
     */
    public interface CSSGetTeacherInClasses {
        void over(boolean success, List<TeacherInClassesInfo> data);
    }
}
