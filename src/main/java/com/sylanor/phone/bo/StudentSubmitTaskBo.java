/*
 * Handles a student's homework hand-in: final submission, intermediate saving, upload of an answer
 * file, and a local database cache of per-question answers. The network methods fill RequestParams
 * and post them through HttpUtil. Submission and upload pass a waiting text and notify a listener
 * only on success, while saving ignores the reply. The cache methods store SubmitHomeWorkinfo rows
 * through BaseBo, replacing a row whose QuestionsId already exists by deleting it before
 * inserting, and can list or clear them.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/****************
 * 学生提交作业逻辑
 ****************/

public class StudentSubmitTaskBo extends BaseBo {

    public StudentSubmitTaskBo(Context context, String server) {
        super(context, server);
    }

    /************
     * 提交成绩：
     ************/
    public interface CSSSubmitHW {
        void over(boolean flag);
    }

    /**
     * css is called only with true. A non-200 code toasts the server message, and a network error
     * or a failure in handling the reply also skip the callback, so a caller cannot tell failure
     * from no answer.
     */
    public void submitHomeWorkinfo(final Activity activity, String hwid, String startTime, String endTime, String allSecond, String homeworkType, String json, final CSSSubmitHW css) {
        RequestParams params = new RequestParams();
        params.put("hwid", hwid);
        /*当前用户的账号*/
        String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        /*做作业开始的时间*/
        params.put("StartTime", startTime);
        /*提交作业结束时间*/
        params.put("EndTime", endTime);
        /*时长*/
        params.put("AllSecond", allSecond);
        /*作业类型*/
        params.put("homeworktype", homeworkType);
        /*接受小题的json*/
        params.put("json", json);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // Unlike saveHomeWorkinfo, this call passes true with a waiting text, the same pairing
        // upLoadAnweerFile uses.
        HttpUtil.sendToServerHttp(activity, params, "submitHomeWorkinfo.action", true, "正在提交" + "请稍后...", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        css.over(true);
                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {
                    //数据出错
                }
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                ToastManager.instance().show(activity,strMsg);
                //请求失败
            }
        });
    }

    /************
     * 保存作业：
     ************/

    public void saveHomeWorkinfo(final Activity activity, String hwid, String startTime, String endTime, String allSecond, String homeworkType, String json) {
        // Sends exactly the fields submitHomeWorkinfo sends, but to saveHomeWorkinfo.action with
        // no waiting text and no callback. The reply is only logged, so a rejected save goes
        // unnoticed apart from a network-error toast.
        RequestParams params = new RequestParams();
        params.put("hwid", hwid);
        /*当前用户的账号*/
        String accounts = ShareUtils.getString("accounts", "");
        params.put("accounts", accounts);
        /*做作业开始的时间*/
        params.put("StartTime", startTime);
        /*提交作业结束时间*/
        params.put("EndTime", endTime);
        /*时长*/
        params.put("AllSecond", allSecond);
        /*作业类型*/
        params.put("homeworktype", homeworkType);
        /*接受小题的json*/
        params.put("json", json);

        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "saveHomeWorkinfo.action", false, "", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                ToastManager.instance().show(activity,strMsg);
                //请求失败
            }
        });
    }


    /**********
     * 文件上传：
     **********/
    public interface CSSUpLoadAnweerFile {
        void over(boolean flag);
    }

    public void upLoadAnweerFile(final Activity activity, String type, File file ,final CSSUpLoadAnweerFile css) {

        // Only the type and the file are sent, with no account field, unlike the other requests
        // here.
        RequestParams params = new RequestParams();
        params.put("type", type);//类型
        try {
            params.put("file", file);//文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "homeWorkAnswerFile.action", true, "正在上传" + "请稍后...", new HttpUtil.CSSHttpListener() {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // As in submitHomeWorkinfo, css hears only about success.
                        css.over(true);
                    } else {
                        ToastManager.instance().show(activity, jsonMsgOut.message);
                    }
                } catch (Exception e) {
                    //数据出错
                }
            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                ToastManager.instance().show(activity,strMsg);
                //请求失败
            }
        });
    }

    /********************************************************************************
     * 数据库：
     ******************************************************************************/
    /*缓存作业数据，已存在的题目先删除再插入*/
    public void insertSvrlist(SubmitHomeWorkinfo info) {
        // A null info is ignored. For a question already cached, boDelete is given a ContentValues
        // holding just its QuestionsId before the new row is inserted.
        if (info != null) {
            // getSvrF loads the whole cache to find this id, so each insert reads every cached
            // row.
            Boolean flag = getSvrF(info.QuestionsId);
            if (flag) {
                ContentValues values = new ContentValues();
                values.put("QuestionsId", info.QuestionsId);
                boDelete(SubmitHomeWorkinfo.class, values);
                boInsert(info);
            } else {
                boInsert(info);
            }
        }
    }

    public void delSvrlist() {
        // Passes only the entity class, without the QuestionsId match that insertSvrlist uses.
        boDelete(SubmitHomeWorkinfo.class);
    }

    /*判断当前的题目是否操作保存过*/
    public Boolean getSvrF(String QuestionsId) {
        Boolean flag = false;
        // Scans the cached rows in order and stops at the first whose QuestionsId equals the
        // argument. An empty cache returns false, and a null argument throws once there is a row
        // to compare.
        List<?> svrlist = boQuery(SubmitHomeWorkinfo.class);
        for (int j = 0; j < svrlist.size(); j++) {
            String questionsId = ((SubmitHomeWorkinfo) svrlist.get(j)).QuestionsId;
            if (QuestionsId.equals(questionsId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /*获取缓存的数据*/
    public List<SubmitHomeWorkinfo> getSvrlist() {
        // Returns whatever boQuery gives for the entity, with no filtering or ordering applied
        // here.
        List<SubmitHomeWorkinfo> svrlist = boQuery(SubmitHomeWorkinfo.class);
        return svrlist;
    }

}
