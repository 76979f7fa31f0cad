/*
 * Handles the friend and contact requests of the signed-in user. Each network method reads the
 * user's account from ShareUtils, fills RequestParams, logs it, and posts it to a server action
 * through HttpUtil.sendToServerHttp. It treats only code "200" as success and reports to its own
 * callback interface. getListContacter also stores the received contacts through BaseBo's database
 * helpers, and the remaining methods insert, clear and query those stored ContacterInfo rows.
 * Several callbacks post their toast to the activity's UI thread with runOnUiThread before calling
 * the callback.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.model.yjt.PersonalInformationInfo;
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

/**
 * Inherits from BaseBo the boInsertList, boDelete, boQuery and boQueryReturnObject helpers that
 * back the local contact methods.
 */
public class FriendsRelatedBo extends BaseBo {

    public FriendsRelatedBo(Context context, String userId) {
        super(context, userId);
    }

    /**
     * Passes name and accounts through to the three-argument BaseBo constructor.
     */
    public FriendsRelatedBo(Context context, String name, String accounts) {
        super(context, name, accounts);
    }


    /**
     * infoArr is the parsed profile. It is null on failure or when the reply's info parses to
     * null.
     */
    public interface CSSGetInformation {
        void over(boolean success, PersonalInformationInfo infoArr);
    }

    public void getInformation(final Activity activity, String friendaccounts, String role, final CSSGetInformation css) {
        // The requester's account comes from the stored "accounts" value, with "" as the default.
        // friendaccounts names the profile to fetch.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("friendaccounts", friendaccounts);
        // When Validate.isEmpty(role) holds, roleId is sent as "0". Otherwise role is sent as
        // given, so role "3" gives roleId "3".
        if (Validate.isEmpty(role)) {
            params.put("roleId", "0");
        } else {
            params.put("roleId", role);
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getfriends.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut filesOutJso) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(filesOutJso));
                try {
                    if ("200".equals(filesOutJso.code)) {
                        // Gson maps info's JSON object onto PersonalInformationInfo by field name.
                        // Keys with no matching field are ignored, and fields with no matching key
                        // keep their defaults.
                        Gson gson = new Gson();
                        // 字段匹配，字段名需要相同
                        PersonalInformationInfo personalInformationInfo = gson.fromJson(filesOutJso.info.toString(), PersonalInformationInfo.class);
                        if (css != null) {
                            // Gson returns null for a JSON null, so that case still counts as
                            // success, with a null profile.
                            if (personalInformationInfo == null) {
                                css.over(true, null);
                            } else {
                                css.over(true, personalInformationInfo);
                            }
                        }
                    } else {
                        // A non-"200" reply reports failure with no toast.
                        css.over(false, null);
                    }
                } catch (Exception e) {
                    css.over(false, null);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // A transport error only shows the toast; css is not called.
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSUserUploadPhoto {
        void overUserUploadPhoto(boolean success);
    }

    /**
     * 头像上传
     *
     * @param activity
     * @param file
     * @param css
     */
    public void userUploadPhoto(final Activity activity, File file, final CSSUserUploadPhoto css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        try {
            // If the file cannot be opened, the stack trace is printed and the request is still
            // sent, carrying only the account.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "userUploadPhoto.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // Success calls css with no toast. A failure first posts the server
                        // message to the UI thread, then reports false.
                        css.overUserUploadPhoto(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overUserUploadPhoto(false);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // As in getInformation, a transport error never reaches css.
                ToastManager.instance().show(activity, msg);
            }
        });
    }

    public interface CSSFriendRequest {
        void overFriendRequest(boolean success);
    }

    /**
     * 发起添加好友请求
     *
     * @param activity
     * @param friendid
     * @param friedName
     * @param intro
     * @param remark
     * @param css
     */
    public void friendRequest(final Activity activity, String friendid, String friedName, String intro, String remark, final CSSFriendRequest css) {
        // Sends the friend's id and name, intro under "friendmsg", and the stored "userName" value
        // under "username".
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("friendid", friendid);
        params.put("friendname", friedName);
        params.put("friendmsg", intro);
        params.put("username", ShareUtils.getString("userName", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        // Unlike the other requests, a non-empty text is passed as the last string argument to
        // sendToServerHttp.
        HttpUtil.sendToServerHttp(activity, params, "sendfriendrequest.action", false, "正在发生请求...", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {

                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        if (css != null) {
                            css.overFriendRequest(true);
                        }
                    } else {
                        // The failure message is posted to the UI thread, and then css gets false.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overFriendRequest(false);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String s) {
                ToastManager.instance().show(activity, s);
            }
        });
    }

    public interface CSSSendFriendRequest {
        void over(boolean success);
    }

    /**
     * 发送好友请求处理
     *
     * @param activity
     * @param id
     * @param stat
     */
    public void sendFriendRequest(final Activity activity, String id, String stat, final CSSSendFriendRequest css) {
        // stat is sent under the key "staus", together with the request id, to
        // Receivedfriendrequest.action.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("id", id);
        params.put("staus", stat);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "Receivedfriendrequest.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {

                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        // Both outcomes show the server message on the UI thread; only the flag
                        // passed to css differs.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.over(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.over(false);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, String s) {
                ToastManager.instance().show(activity, s);
            }
        });
    }

    public interface CSSdelfriend {
        void overDelfriend(boolean success);
    }

    /**
     * 删除好友
     *
     * @param activity
     * @param delaccounts
     */
    public void delfriend(final Activity activity, String delaccounts, final CSSdelfriend css) {
        // delaccounts names the contact to remove from the signed-in user's list.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("delaccounts", delaccounts);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delfriend.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // On "200" the toast is posted only when css is non-null, before
                    // overDelfriend(true). Other codes post the message and report false.
                    if ("200".equals(jsonMsgOut.code)) {
                        if (css != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastManager.instance().show(activity, jsonMsgOut.message);
                                }
                            });
                        }
                        css.overDelfriend(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overDelfriend(false);
                    }
                } catch (Exception e) {
                    // An exception shows the server message but does not call css.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.instance().show(activity, jsonMsgOut.message);
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable throwable, String s) {
                ToastManager.instance().show(activity, s);
            }
        });
    }

    public interface CSSListContacter {
        void over(boolean success, String pageCount, List<ContacterInfo> list);
    }

    /**
     * 获取联系人列表
     *
     * @param activity
     * @param page
     * @param css
     */
    public void getListContacter(final Activity activity, String page, final CSSListContacter css) {
        // Requests one page of contacts; page is sent as given.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("page", page);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "listcontacter.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // Other codes and parse errors report false to css. onError also reports false,
                    // and it calls css before showing the toast.
                    if ("200".equals(jsonMsgOut.code)) {
                        // info holds an object with "pageCount" and "list" entries. A missing
                        // "pageCount" makes toString throw, which ends in over(false, "", null).
                        Map<String, Object> map = (HashMap<String, Object>) JsonUtil.getByJson(jsonMsgOut.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<ContacterInfo>>() {
                        }.getType();
                        String pageCount = map.get("pageCount").toString();
                        Gson gson = new Gson();
                        // The "list" entry's string form is parsed into ContacterInfo objects.
                        List<ContacterInfo> list = gson.fromJson(map.get("list").toString(), type);

                        // The page is written to the local database before css is called, so
                        // getSvrlist and getSvrF can see it once the callback runs.
                        insertSvrlist(list);
                        css.over(true, "", list);
                    } else {
                        css.over(false, "", null);
                    }
                } catch (Exception e) {
                    css.over(false, "", null);
                }
            }

            @Override
            public void onError(Throwable throwable, String s) {
                css.over(false, "", null);
                ToastManager.instance().show(activity, s);
            }
        });
    }


    /**
     * 新增数据到数据库 Contacter
     *
     * @param list
     */
    public void insertSvrlist(List<ContacterInfo> list) {
        // Null or empty lists are skipped, so an empty page writes nothing.
        if (list != null && list.size() > 0) {
            boInsertList(list);
        }
    }

    /**
     * 删除列表 Contacter
     */
    public void delSvrlist() {
        // Removes every stored ContacterInfo row through boDelete; this is the clearing
        // counterpart to insertSvrlist.
        boDelete(ContacterInfo.class);
    }

    /**
     * 查询用户名字
     *
     * @param accounts
     * @return
     */
    public String getSvr(String accounts) {
        // Looks up the stored contact whose "accounts" value equals the argument and returns that
        // row's user name.
        ContentValues values = new ContentValues();
        values.put("accounts", accounts);
        ContacterInfo m = boQueryReturnObject(ContacterInfo.class, values, null);
        return m.getUserName();
    }

    /**
     * 判断账号是否在联系人列表中
     *
     * @param accounts
     * @return
     */
    public Boolean getSvrF(String accounts) {
        // Loads every stored contact and scans them in order, returning true at the first row
        // whose accounts equals the argument. A null argument throws NullPointerException unless
        // the list is empty.
        List<ContacterInfo> list = boQuery(ContacterInfo.class);
        for (int i = 0; i < list.size(); i++) {
            if (accounts.equals(list.get(i).getAccounts())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询联系人列表数据
     *
     * @return
     */
    public List<ContacterInfo> getSvrlist() {
        // Returns all stored contacts as BaseBo's boQuery yields them.
        return boQuery(ContacterInfo.class);
    }

}
