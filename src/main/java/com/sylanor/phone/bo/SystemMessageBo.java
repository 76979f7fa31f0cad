/*
 * Fetches, deletes and clears the system friend messages of the saved account through three server
 * endpoints. Each method sends the accounts value from ShareUtils, and deletion also sends a
 * message id. Replies arrive in a CSSHttpListener where code "200" means success, and results go
 * to a per-method listener interface. The delete and clear calls also show the server's message as
 * a toast posted with runOnUiThread. Nothing is cached here, so a caller that shows the list must
 * fetch it again after a delete or clear to see the change.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yjt.SystemMegInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SystemMessageBo extends BaseBo {
    public SystemMessageBo(Context c, String tag) {
        super(c, tag);

    }

    //获取系统消息列表
    public void getSystemMegList(final Activity activity, final CSSSystemMegList css) {
        // Loads the whole system message list for the saved account; no page parameter is sent.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "getSystemFriendsnews.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut out) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(out));
                // Any exception while parsing, such as a null info payload, is swallowed by the
                // catch below and css is not called.
                try {
                    if ("200".equals(out.code)) {
                        HashMap map = JsonUtil.getByJson(out.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<SystemMegInfo>>() {
                        }.getType();
                        // The list is parsed with Gson from the whole info payload, not from a
                        // list entry of a map as in the student task requests.
                        List<SystemMegInfo> infoList = new Gson().fromJson(out.info.toString(), type);
                        // Gson returns null for an empty payload string, and that case is still
                        // reported as success with a null list.
                        if (infoList == null) {

                            css.over(true, null);
                        } else {
                            css.over(true, infoList);
                        }
                    } else {
                        css.over(false, null);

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

    public interface CSSSystemMegList {
        public void over(boolean tag, List<SystemMegInfo> infoList);
    }

    //删除系统消息方法
    public void delSystemMeg(final Activity activity, String id, final CSSdelSystemMeg css) {
        // Deletes one system message by id for the saved account.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("id", id);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "delSystemFriendsnews.action", false, "", new HttpUtil.CSSHttpListener() {
            // The reply parameter is final so that the Runnables below can read its message.
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    if ("200".equals(jsonMsgOut.code)) {
                        if (css != null) {
                            // The toast is posted with runOnUiThread, so it runs on the main
                            // thread whichever thread delivers this reply; both success and a
                            // non-200 code show the server message.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastManager.instance().show(activity,jsonMsgOut.message);
                                }
                            });
                        }

                        // The listener hears the outcome only as a boolean; the server message is
                        // shown but not passed on.
                        css.overDelSystemMeg(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overDelSystemMeg(false);

                    }
                } catch (Exception e) {
                    // If anything throws, only the server message is shown and the listener is not
                    // called.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastManager.instance().show(activity, jsonMsgOut.message);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors only show the error text; css is not called.
                ToastManager.instance().show(activity,erroJson);
            }
        });


    }
    public interface CSSdelSystemMeg {
        public void overDelSystemMeg(boolean tag);
    }

    //清空系统消息方法
    public void cleanSystemMsg(final Activity activity, final CSSCleanSystemMsg css) {
        // Clears all system messages of the saved account in one request; no id is sent.
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "cleanSystemFriendsnews.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(final JsonMsgOut jsonMsgOut) {
                CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonMsgOut));
                try {
                    // Handled like delSystemMeg: the server message is toasted on the UI thread
                    // for both outcomes, then overCleanSystemMsg gets the result.
                    if ("200".equals(jsonMsgOut.code)) {
                        if (css != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastManager.instance().show(activity, jsonMsgOut.message);
                                }
                            });
                        }
                        css.overCleanSystemMsg(true);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.instance().show(activity, jsonMsgOut.message);
                            }
                        });
                        css.overCleanSystemMsg(false);
                    }
                } catch (Exception e) {
                    // A thrown exception only shows the server message, without calling css.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastManager.instance().show(activity, jsonMsgOut.message);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, String erroJson) {
                // Transport errors only show the error text.
                ToastManager.instance().show(activity,erroJson);
            }
        });


    }

    public interface CSSCleanSystemMsg {
        public void overCleanSystemMsg(boolean tag);
    }

}
