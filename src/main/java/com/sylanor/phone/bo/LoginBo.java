/*
 * Logs a user in, in two stages. It posts the credentials to the server with RxJava, then logs
 * into the chat SDK client (EMClient) with the returned account. The user profile is saved to
 * ShareUtils only after the chat login succeeds, and saving also switches the API base url.
 * CSSLogin.over reports the outcome on the UI thread. loginOut posts the account to the logout
 * action and reports only a 200 reply as success. The `userInfo` and `name` fields carry the
 * parsed profile from the server reply into the chat SDK callback.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.DemoHelper;
import com.sylanor.phone.R;
import com.sylanor.phone.RetrofitHelper3;
import com.sylanor.phone.db.DemoDBManager;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.UserInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 登录业务类
 */

public class LoginBo extends BaseBo {
    private static final String TAG = "LoginBo";
    /**
     * Account name from the latest successful server login, used for the chat login and as the
     * current user name.
     */
    String name;

    public LoginBo(Context context, String name) {
        super(context, name);
    }

    public LoginBo(Context context, String name, String type) {
        super(context, name, type);
    }

    /**
     * 功能描述:  登陆
     *
     * @param activity
     * @param password
     * @param css
     */
    public void toLogin(final Activity activity, String userName, String password, final CSSLogin css) {
        // Server expects the form keys "accounts" and "password".
        Map<String, String> params = new HashMap<>();
        params.put("accounts", userName);
        params.put("password", password);

        CommUtil.LogD("tag", "请求数据=========accounts=" + userName);
        // subscribeOn io plus observeOn main means onNext and onError run on the main thread, so
        // the toasts and over(false) there need no runOnUiThread.
        RetrofitHelper3.getInstance().postAction("mobilelogin.action", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failure: toast the generic network error and report
                        // failure.
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                        css.over(false);
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut baseModel) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(baseModel));

                        // The model is serialized with JsonUtil and parsed again with fastjson;
                        // baseModel1 is what the rest of this method reads.
                        JsonMsgOut baseModel1 = JSON.parseObject(JsonUtil.createJsonString(baseModel), JsonMsgOut.class);

                        if ("200".equals(baseModel1.code)) {
                            // 所有的 json 字符串生成 bean 对象的工作，都在这里封装
                            Gson gson = new GsonBuilder()
                                    .setPrettyPrinting()
                                    .disableHtmlEscaping()
                                    .create();
                            // `info` is turned back into text and parsed as UserInfo; the result
                            // is stored in the field so the chat callback below can save it.
                            userInfo = gson.fromJson(baseModel1.info.toString(), UserInfo.class);
                            // The chat login uses the server account with the fixed
                            // Setting.HXPASSWORD, not the password the user typed.
                            name = userInfo.accounts;

                            // reset current user name before login
                            DemoDBManager.getInstance().closeDB();

                            // call login method
                            EMClient.getInstance().login(name, Setting.HXPASSWORD, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    // The profile is saved only once the chat login succeeds, so a
                                    // failed chat login leaves the previously stored values
                                    // untouched.
                                    saveUserInfo(userInfo);
                                    DemoHelper.getInstance().setCurrentUserName(name);

                                    // Groups and conversations are loaded before success is
                                    // reported, so the caller can show them right away.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();

                                    // SDK callbacks may arrive off the main thread, so the result
                                    // is posted to the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            css.over(true);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.d("LoginBo", "login: onProgress");
                                }

                                @Override
                                public void onError(final int code, final String message) {
                                    // Failure is reported first, then a toast appends the SDK's
                                    // message to the Login_failed text.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            css.over(false);
                                            Toast.makeText(activity, activity.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        } else {
                            // Non-200 server reply: report failure and show the server's message.
                            css.over(false);

                            final String msg = baseModel1.message;
                            Log.d("tag", "msg=============" + msg);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, msg, 2000).show();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 功能描述:  推出登陆接口
     *
     * @param activity
     * @param accounts
     * @param CSS
     */
    public void loginOut(final Activity activity, String accounts, final CSSLogin CSS) {
        Map<String, String> params = new HashMap<>();
        params.put("accounts", accounts);
        // Logout uses RetrofitHelper, while login uses RetrofitHelper3.
        RetrofitHelper.getInstance().postAction("moblieloginout.action", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CSS.over(false);
                        CommUtil.showToast(activity, ActivityUtils.getString(activity, R.string.network_anomalie));
                    }

                    @Override
                    public void onNext(JsonMsgOut baseModel) {
                        CommUtil.LogD("LoginBo", "退出登录请求返回=========" + JsonUtil.createJsonString(baseModel));
                        // Only code "200" calls the callback; any other code calls nothing, and
                        // only network errors report false.
                        if ("200".equals(baseModel.code)) {
                            CSS.over(true);
                        }
                    }
                });
    }

    private void saveUserInfo(UserInfo userInfo) {
        // Picks the API base url: publicUrl unless it is "" or "null", then schoolUrl by the same
        // test, then Const.Url1; e.g. publicUrl "null" and schoolUrl "S" give "S". A Java null
        // passes both tests and is used as-is.
        Api.setUrl((!"".equals(userInfo.publicUrl) && !"null".equals(userInfo.publicUrl)) ? userInfo.publicUrl : ((!"".equals(userInfo.schoolUrl) && !"null".equals(userInfo.schoolUrl)) ? userInfo.schoolUrl : Const.Url1));
        // The raw publicUrl is stored as-is, and InterServer.OkGoPostMap reads it back as its base
        // url.
        ShareUtils.putString("publicUrl", userInfo.publicUrl);
        ShareUtils.putString("accounts", userInfo.accounts);
        ShareUtils.putString("classId", userInfo.classId);
        ShareUtils.putString("className", userInfo.className);
        ShareUtils.putString("roleId", userInfo.roleId);
        ShareUtils.putString("schoolId", userInfo.schoolId);
        ShareUtils.putString("schoolName", userInfo.schoolName);
        ShareUtils.putString("schoolType", userInfo.schoolType);
        ShareUtils.putString("schoolUrl", userInfo.schoolUrl);
        ShareUtils.putString("state", userInfo.state);
        ShareUtils.putString("userName", userInfo.userName);
        ShareUtils.putString("signature", userInfo.signature);
        ShareUtils.putString("safetyID", userInfo.safetyID);
        ShareUtils.putString("phoneNumber", userInfo.phoneNumber);
        ShareUtils.putString("studentAccounts", userInfo.studentAccounts);
        ShareUtils.putString("studentName", userInfo.studentName);
        // The role id also becomes the in-memory user type in Setting.
        Setting.usertype = userInfo.roleId;
    }

    /**
     * Shared between onNext and the chat login callback; it holds the profile from the latest
     * server login.
     */
    UserInfo userInfo;

    /**
     * Given false on the failure paths above and true only after both the server and chat logins
     * succeed.
     */
    public interface CSSLogin {
        void over(boolean isSuccess);
    }

}
