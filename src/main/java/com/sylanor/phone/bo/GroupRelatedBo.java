/*
 * Wraps the group-related server actions and a local store of GroupInfo rows. Each request method
 * builds RequestParams holding the stored "accounts" value plus its own fields, logs them, and
 * posts them through HttpUtil.sendToServerHttp to a named .action endpoint. It reports back
 * through the one-method callback interface declared just above it, treating a response code of
 * "200" as success. getGroupsClassList can also feed the returned group lists into the inherited
 * BaseBo storage through insertSvrlist. The getters at the end read whatever GroupInfo rows that
 * storage holds, matching them by hxGroupid.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yjt.GroupInformationInfo;
import com.sylanor.phone.model.yjt.GroupsClassInfo;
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

/**
 * Extends BaseBo, whose boInsertList, boDelete, boQuery and boQueryReturnObject back the storage
 * methods at the end of the class.
 */
public class GroupRelatedBo extends BaseBo {
    /**
     * c and tn go straight to BaseBo; the three-argument form below also forwards shareName.
     */
    public GroupRelatedBo(Context c, String tn) {
        super(c, tn);
    }

    public GroupRelatedBo(Context c, String tn, String shareName) {
        super(c, tn, shareName);
    }

    /**
     * Callback for getGroupInformation; the code only ever calls it with isOk true.
     */
    public interface CSSGetGroupInformation {
        public void over(boolean isOk, GroupInformationInfo clinfo);
    }

    /**
     * Fetches one group's details from getgroupinfo.action and maps the reply's info field onto a
     * GroupInformationInfo.
     */
    public void getGroupInformation(final Activity activity, String groupid, final CSSGetGroupInformation css) {
        RequestParams params = new RequestParams();
        // Every request in this class starts with this accounts entry, read from ShareUtils with
        // "" as the fallback, so a missing value is sent as an empty string rather than left out.
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // Every method here passes false and "" except createGroup; the anonymous listener then
        // receives either onOver with the parsed reply or onError.
        HttpUtil.sendToServerHttp(activity, params, "getgroupinfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                // Any exception in this block, such as a null info field making toString throw, is
                // caught and dropped, so css is then not called at all.
                try {
                    // Only code "200" leads to a callback; any other code returns without a word
                    // to css or the user.
                    if ("200".equals(jsonMsgOut.code)) {
                        Gson gson = new Gson();
                        // Gson maps the info JSON straight onto GroupInformationInfo; a literal
                        // JSON null yields a null object.
                        GroupInformationInfo groupsclassinfo = gson.fromJson(jsonMsgOut.info.toString(),GroupInformationInfo.class);
                        if (null != css) {
                            // Both branches report isOk true; the second argument is simply
                            // whatever Gson produced, null included.
                            if (null == groupsclassinfo) {
                                css.over(true, null);
                            } else {
                                css.over(true,groupsclassinfo);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                // Transport failures only show msg; css is not told, so a caller waiting on it
                // gets no answer.
                ToastManager.instance().show(activity, msg);
            }
        });
    }


    public interface CSSDelGroup {
        public void overDelGroup(boolean success);
    }

    /**
     * Asks delgroup.action to remove the group and reports the outcome through css.
     */
    public void delGroup(final Activity activity, String groupid, final CSSDelGroup css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delgroup.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // The toast is posted with runOnUiThread, while css.overDelGroup right
                        // after is called directly on whichever thread delivered onOver, so the
                        // callback may run before the toast appears.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        // css is not null-checked; a null css throws here and the catch below
                        // swallows it.
                        css.overDelGroup(true);
                    } else {
                        // Failure also shows the server's message, so the user sees a text
                        // whichever way the call went.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overDelGroup(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSDelGroupMember {
        public void overDelGroupMembe(boolean success);
    }

    /**
     * delaccounts goes out as one parameter exactly as given, so several accounts must already be
     * joined by the caller.
     */
    public void delGroupMember(final Activity activity, String groupid, String delaccounts, final CSSDelGroupMember css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        params.put("delaccounts", delaccounts);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delgroupmember.action", false, "", new HttpUtil.CSSHttpListener() {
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
                        // Same pattern as delGroup: the message toast is posted to the UI thread
                        // either way, then the boolean callback follows.
                        css.overDelGroupMembe(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overDelGroupMembe(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }
    public interface CSSExitGroup {
        public void overExitGroup(boolean success);
    }
    /**
     * Same shape as delGroup but sends only accounts and groupid to exitgroup.action.
     */
    public void exitGroup(final Activity activity, String groupid, final CSSExitGroup css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "exitgroup.action", false, "", new HttpUtil.CSSHttpListener() {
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
                        css.overExitGroup(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overExitGroup(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });

    }

    public interface CSSSendGroupRequest {
        public void overSendGroupRequest(boolean success);
    }
    public void sendGroupRequest(final Activity activity, String groupid, String friendmsg, final CSSSendGroupRequest css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        params.put("friendmsg", friendmsg);
        // Besides accounts and friendmsg it adds the stored userName, defaulting to "", under the
        // key username.
        params.put("username", ShareUtils.getString("userName", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "sendGrouprequest.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // Unlike delGroup, success is reported without a toast; only failure shows the
                    // server message.
                    if ("200".equals(jsonMsgOut.code)) {
                        css.overSendGroupRequest(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overSendGroupRequest(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSEditGroupInfo {
        public void overEditGroupInfo(boolean success);
    }
    // 编辑群信息
    // editcontent 发送修改的内容
    public void editGroupinfo(final Activity activity, String groupid, String type, String editcontent,final CSSEditGroupInfo css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        // type and editcontent go out as given; nothing here validates or interprets them.
        params.put("type", type);
        params.put("editcontent", editcontent);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "editGroupInfo.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // As in sendGroupRequest, a toast appears only on failure.
                    if ("200".equals(jsonMsgOut.code)) {
                        css.overEditGroupInfo(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overEditGroupInfo(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSUserUploadGroupImg {
        public void overUserUploadGroupImg(boolean success);
    }
    // 上传群图标
    public void userUploadGroupImg(final Activity activity, String groupid,File groupImg,final CSSUserUploadGroupImg css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        // If groupImg cannot be opened, put throws FileNotFoundException, the trace is printed,
        // and the request is still sent, just without the file part.
        try {
            params.put("file", groupImg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "userUploadGroupImg.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // Success calls back silently; failure toasts the server message first.
                    if ("200".equals(jsonMsgOut.code)) {
                        css.overUserUploadGroupImg(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overUserUploadGroupImg(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }



    public interface CSSCreateGroup {
        public void overCreateGroup(boolean success);
    }
    // 创建群
    public void createGroup(final Activity activity, String groupname,String groupinfo,String address,String maxusers,File groupImg,final CSSCreateGroup css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupInfo", groupinfo);
        params.put("groupname", groupname);
        // maxusers travels as a String, so a numeric limit must be converted by the caller before
        // this call.
        params.put("maxusers",maxusers);
        params.put("address", address);
        // As in userUploadGroupImg, an unreadable image file does not stop the request; it is sent
        // without the file.
        try {
            params.put("file", groupImg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // This is the only call here passing true and a non-empty text to sendToServerHttp, the
        // two arguments the other methods leave as false and "".
        HttpUtil.sendToServerHttp(activity, params, "creategroup.action", true,"正在创建...",new HttpUtil.CSSHttpListener() {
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

                        css.overCreateGroup(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overCreateGroup(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    /**
     * Callback for getGroupsClassList; isOk is false on a non-200 code, on any exception while
     * handling the reply, or on a transport error.
     */
    public interface CSSGroupsClassList {
        public void over(boolean isOk, GroupsClassInfo clinfo);
    }

    // 获取群分类列表
    // up 为 "1" 时保存群列表信息
    public void getGroupsClassList(final Activity activity, final String up, final CSSGroupsClassList css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // Only accounts is sent; the reply carries all three group lists at once.
        HttpUtil.sendToServerHttp(activity, params, "listGroupsClass.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        HashMap infoMap = JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        // TypeToken gives Gson the target type for the info JSON; the result
                        // carries the myclass, joinGroups and myGroups lists read below.
                        Type type = new TypeToken<GroupsClassInfo>() {
                        }.getType();
                        Gson gson = new Gson();
                        GroupsClassInfo groupsclassinfo = gson.fromJson(jsonMsgOut.info.toString(), type);
                        // A null css is tolerated only on this success path; the false branches
                        // below call css directly.
                        if (null != css) {
                            if (null == groupsclassinfo) {
                                css.over(true, null);
                            } else {
                                // With up "1" all three lists are written to local storage before
                                // css hears of success, so the getters below can already find
                                // these groups when the callback runs. Any other up value, null
                                // included, skips the write.
                                if ("1".equals(up)){
                                    // insertSvrlist skips null or empty lists, so a missing
                                    // category stores nothing.
                                    insertSvrlist(groupsclassinfo.getMyclass());
                                    insertSvrlist(groupsclassinfo.getJoinGroups());
                                    insertSvrlist(groupsclassinfo.getMyGroups());
                                }
                                css.over(true, groupsclassinfo);
                            }
                        }
                    } else {
                        css.over(false, null);
                    }
                } catch (Exception ex) {
                    // Here, unlike most methods, an exception still answers css with false,
                    // including one thrown by the inserts above.
                    css.over(false, null);
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                // css hears false before the toast is shown.
                css.over(false, null);
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSAddGroupMember {
        public void overAddGroupMember(boolean success);
    }
    /**
     * members, like delaccounts, is a single string passed as given.
     */
    public void addGroupMember(final Activity activity, String groupid, String members,final CSSAddGroupMember css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("groupid",groupid);
        params.put("members", members);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "AddGroupMember.action", false, "", new HttpUtil.CSSHttpListener() {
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
                        css.overAddGroupMember(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overAddGroupMember(false);
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onError(Throwable ex, String msg) {
                // This and getGroupsClassList are the only methods whose onError also calls back;
                // everywhere else a transport error never reaches css.
                css.overAddGroupMember(false);
                ToastManager.instance().show(activity, msg);
            }
        });
    }


    /**
     * Stores a batch of GroupInfo rows through the inherited boInsertList; a null or empty list is
     * skipped, so no empty insert is made.
     */
    public void insertSvrlist(List<GroupInfo> svrInfoList) {
        if (null != svrInfoList && svrInfoList.size() > 0) {
            boInsertList(svrInfoList);
        }
    }

    /**
     * Passes GroupInfo.class to the inherited boDelete, the counterpart of insertSvrlist.
     */
    public void delSvrlist() {
        boDelete(GroupInfo.class);
    }

    /**
     * Returns the stored groupImg value for hxGroupid, or "" when getSvrF finds no row with that
     * id. The existence check runs first, so boQueryReturnObject is only asked, with hxGroupid in
     * a ContentValues, for a group already seen in the full list.
     */
    public String getSvr(String hxGroupid){
        String ss = "";
        if (getSvrF(hxGroupid)){
            ContentValues cv = new ContentValues();
            cv.put("hxGroupid",hxGroupid);
            GroupInfo info = boQueryReturnObject(GroupInfo.class,cv,null);
            ss = info.getGroupImg();
        }
        return ss;
    }

    /**
     * Same lookup as getSvr but returns groupAccounts; for an id with no stored row the result is
     * "" and boQueryReturnObject is never called.
     */
    public String getGroupAccounts(String hxGroupid){
        String ss = "";
        if (getSvrF(hxGroupid)){
            ContentValues cv = new ContentValues();
            cv.put("hxGroupid",hxGroupid);
            GroupInfo info = boQueryReturnObject(GroupInfo.class,cv,null);
            ss = info.getGroupAccounts();
        }
        return ss;
    }

    /**
     * Same lookup again, returning the manager value.
     */
    public String getGroupManager(String hxGroupid){
        String ss = "";
        if (getSvrF(hxGroupid)){
            ContentValues cv = new ContentValues();
            cv.put("hxGroupid",hxGroupid);
            GroupInfo info = boQueryReturnObject(GroupInfo.class,cv,null);
            ss = info.getManager();
        }
        return ss;
    }
    /**
     * Same lookup, returning the group name; for example getGroupNames("abc") with no stored row
     * whose hxGroupid is "abc" returns "".
     */
    public String getGroupNames(String hxGroupid){
        String ss = "";
        if (getSvrF(hxGroupid)){
            ContentValues cv = new ContentValues();
            cv.put("hxGroupid",hxGroupid);
            GroupInfo info = boQueryReturnObject(GroupInfo.class,cv,null);
            ss = info.getGroupName();
        }
        return ss;
    }

    /**
     * Scans every stored GroupInfo from boQuery, comparing hxGroupid with equals and stopping at
     * the first match. An empty store gives false, and a null hxGroupid throws
     * NullPointerException as soon as at least one row exists. Each getter above calls it, so
     * every lookup reads the whole table before its targeted query.
     */
    public Boolean getSvrF(String hxGroupid){
        Boolean fb = false;
        List<?> listAll = boQuery(GroupInfo.class);
        for (int i = 0 ; i < listAll.size();i++){
            if (hxGroupid.equals(((GroupInfo)listAll.get(i)).getHxGroupid())){
                fb = true;
                break;
            }
        }
        return fb;
    }

    /**
     * Returns every stored GroupInfo row as boQuery yields it, unfiltered.
     */
    public List<GroupInfo> getSvrlist() {
        return boQuery(GroupInfo.class);
    }

}
