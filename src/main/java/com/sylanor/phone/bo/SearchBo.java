/*
 * Runs three kinds of smart search through one server action, addUserQuery.action, and tells them
 * apart by the type parameter. Type 0 is a general search returning one SearchInfo, type 1
 * searches people and returns a page of SearchUserInfo, and type 2 searches groups and returns a
 * page of GroupInfo. Each method builds RequestParams with the stored account from ShareUtils,
 * sends them with HttpUtil.sendToServerHttp and parses the info of a "200" reply with Gson. A
 * reply with another code gets no callback, an exception while parsing reports false, and a
 * transport error only shows a toast.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yjt.SearchInfo;
import com.sylanor.phone.model.yjt.SearchUserInfo;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.HttpUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索的bo类
 *
 */
public class SearchBo extends BaseBo {

    /**
     * sinfo is null whenever isTrue is false.
     */
    public interface CSSSearch {
        void over(boolean isTrue, SearchInfo sinfo);
    }

    /**
     * pagecount is the page total as text. It is "0" with a null list on an empty page or a parse
     * failure.
     */
    public interface CSSSearchPerInfo {
        void overPer(boolean isTrue, String pagecount, List<SearchUserInfo> info);
    }

    public interface CSSSearchGroInfo {
        void overGro(boolean isTrue, String pagecount, List<GroupInfo> info);
    }

    public SearchBo(Context context, String name) {
        super(context, name);
    }

    /**
     * 接口名称：智能搜索 type: 0 accounts：查询人 content：查询内容
     *
     */
    public void searchUserQuery(final Activity activity, String content, final CSSSearch css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        // Type "0" selects the general search; the response info is a single object, not a paged
        // list.
        params.put("type", "0");
        params.put("content", content);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "addUserQuery.action", false, "",
                new HttpUtil.CSSHttpListener() {

                    @Override
                    public void onOver(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            if ("200".equals(jsonObj.code)) {
                                Type type = new TypeToken<SearchInfo>() {
                                }.getType();
                                // Gson maps the whole info text onto one SearchInfo. A malformed
                                // text throws and lands in the catch, which reports false with
                                // null.
                                SearchInfo sinfo = new Gson().fromJson(jsonObj.info.toString(), type);
                                if (css != null) {// 执行回调函数
                                    if (sinfo == null) {
                                        css.over(true, null);
                                    } else {
                                        css.over(true, sinfo);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            css.over(false, null);
                        }
                    }

                    // Transport errors show HttpUtil's message and leave the caller without a
                    // callback.
                    @Override
                    public void onError(Throwable ex, String msg) {
                        ToastManager.instance().show(activity, msg);
                    }
                });
    }

    /**
     * 接口名称：智能搜索-搜人 type: 1 accounts：查询人 page：页码 content：查询内容 classid：班级id
     * 返回：pageCount 总页数 friendslist 人员集合
     *
     */
    public void searchUserQueryPer(final Activity activity, String page, String content, final CSSSearchPerInfo css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("type", "1");
        params.put("page", page);
        params.put("content", content);
        // Only the people search sends a class id, read from ShareUtils under "classId" with an
        // empty default.
        params.put("classid", ShareUtils.getString("classId", ""));
        CommUtil.LogD("tag", "请求数据=+++++++++++" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "addUserQuery.action", false, "",
                new HttpUtil.CSSHttpListener() {

                    @Override
                    public void onOver(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            // Any code other than "200" skips every branch and the catch, so the
                            // caller hears nothing.
                            if ("200".equals(jsonObj.code)) {
                                // info must hold pageCount and friendslist. A friendslist of zero
                                // items reports "0" pages and a null list even if pageCount is
                                // higher. A missing key throws, so the catch reports false with
                                // "0".
                                Map<String, Object> dataMap = JsonUtil.getByJson(jsonObj.info.toString(), HashMap.class);
                                String pageCount = dataMap.get("pageCount").toString();
                                Type type = new TypeToken<List<SearchUserInfo>>() {
                                }.getType();
                                // Gson uses the TypeToken's List<SearchUserInfo> type, so each
                                // element becomes a SearchUserInfo rather than a map.
                                List<SearchUserInfo> sinfo = new Gson().fromJson(dataMap.get("friendslist").toString(), type);
                                if (css != null) {// 执行回调函数
                                    if (sinfo.size() == 0) {
                                        css.overPer(true, "0", null);
                                    } else {
                                        css.overPer(true, pageCount, sinfo);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            css.overPer(false, "0", null);

                        }
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        ToastManager.instance().show(activity, msg);
                    }
                });
    }

    /**
     * 接口名称：智能搜索-搜群 type: 2 accounts：查询人 page：页码 content：查询内容
     * 返回：pageCount 总页数 grouplist 群集合
     *
     */
    public void searchUserQueryGro(final Activity activity, String page, String content, final CSSSearchGroInfo css) {
        RequestParams params = new RequestParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        // Type "2" asks for groups; unlike type "1", no classid is sent.
        params.put("type", "2");
        params.put("page", page);
        params.put("content", content);
        CommUtil.LogD("tag", "请求数据=========" + JsonUtil.createJsonString(params.toString()));
        HttpUtil.sendToServerHttp(activity, params, "addUserQuery.action", false, "",
                new HttpUtil.CSSHttpListener() {

                    @Override
                    public void onOver(JsonMsgOut jsonObj) {
                        CommUtil.LogD("tag", "请求但返回=========" + JsonUtil.createJsonString(jsonObj));
                        try {
                            if ("200".equals(jsonObj.code)) {
                                // Has the same shape as the people search, but the elements come
                                // from grouplist and are parsed as GroupInfo.
                                Map<String, Object> dataMap = JsonUtil.getByJson(jsonObj.info.toString(), HashMap.class);
                                String pageCount = dataMap.get("pageCount").toString();
                                Type type = new TypeToken<List<GroupInfo>>() {
                                }.getType();
                                List<GroupInfo> ginfo = new Gson().fromJson(dataMap.get("grouplist").toString(), type);

                                if (css != null) {// 执行回调函数
                                    if (ginfo.size() == 0) {
                                        css.overGro(true, "0", null);
                                    } else {
                                        css.overGro(true, pageCount, ginfo);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            css.overGro(false, "0", null);

                        }
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        ToastManager.instance().show(activity, msg);
                    }
                });
    }

}
