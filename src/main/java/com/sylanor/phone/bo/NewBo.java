/*
 * Loads a page of school news and adds a news item through HttpUtil. Both read the school id
 * stored under "schoolId" in ShareUtils, defaulting to an empty string. Each call passes an
 * anonymous CSSHttpListener: its onOver handles the server reply and its onError only toasts the
 * message. Only a "200" reply reaches the caller's callback. Other codes, and any exception raised
 * while reading the reply, end without a callback.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.JsonMsgIn;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.model.NewsInfo;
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
 * 学校新闻的bo类
 *
 */
public class NewBo extends BaseBo {

    public interface CSSAddNews {
        void over(boolean isTrue, String res);
    }

    /**
     * pagecount is the page total as text. It is "0" with a null list when the requested page has
     * no items.
     */
    public interface CSSNewsList {
        void over(boolean isTrue, String pagecount, List<NewsInfo> list);
    }

    public NewBo(Context context, String name) {
        super(context, name);
    }

    public NewBo(Context context, String name, String dbName) {
        super(context, name, dbName);
    }

    /************************ 调用函数 *************************/

    /**
     * 学校新闻列表 传入参数：schoolId(学校id) 需要请求的页码值（参数名：page） 返回结果：pageCount 总页数 list 新闻集合
     */
    public void newsList(final Activity activity, String page, final CSSNewsList css) {
        RequestParams addParams = new RequestParams();
        addParams.put("schoolId", ShareUtils.getString("schoolId", ""));
        addParams.put("page", page);
        HttpUtil.sendToServerHttp(activity, addParams, "listSchoolNews.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonObj) {
                CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(jsonObj));
                try {
                    if ("200".equals(jsonObj.code)) {
                        // info must hold an object with pageCount and list keys. A page of two
                        // items reports the string form of the stored pageCount together with
                        // those two NewsInfo objects. A missing key makes get return null and
                        // toString throw; the empty catch swallows that, so no callback runs.
                        Map<String, Object> dataMap = JsonUtil.getByJson(jsonObj.info.toString(), HashMap.class);
                        Type type = new TypeToken<List<NewsInfo>>() {
                        }.getType();
                        String pageCount = dataMap.get("pageCount").toString();
                        // The list value is turned back into text and parsed by Gson with the
                        // TypeToken, so each element becomes a NewsInfo rather than a map.
                        List<NewsInfo> list = new Gson().fromJson(dataMap.get("list").toString(), type);
                        if (css != null) {// 执行回调函数
                            // An empty page reports "0" pages, whatever pageCount the server sent.
                            if (list.size() == 0) {
                                css.over(true, "0", null);
                            } else {
                                css.over(true, pageCount, list);
                            }
                        }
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
     * 添加新闻 参数：{“title”:”新闻标题”,”picture”:”头图图片地址”,”schoolId”:”学校ID”,
     * “newsContent”:”新闻主体内容” }
     */
    public void addNews(final Activity activity, String title, String picture, String content, final CSSAddNews css) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("picture", picture);
        map.put("schoolId", ShareUtils.getString("schoolId", ""));
        map.put("newsContent", content);

        // Unlike newsList, the fields travel as the data map of a JsonMsgIn rather than as
        // RequestParams.
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.data = map;
        HttpUtil.sendToServerHttp(activity, jsonMsgIn, "addsavenews.action", false, "", new HttpUtil.CSSHttpListener() {
            @Override
            public void onOver(JsonMsgOut jsonObj) {
                // On success the caller receives the server's message text; any other code calls
                // nothing.
                String res = jsonObj.message;
                try {
                    if ("200".equals(jsonObj.code)) {
                        css.over(true, res);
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
}
