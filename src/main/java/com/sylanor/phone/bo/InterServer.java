/*
 * Sends the app's HTTP requests through OkGo and hands the results back to the caller through
 * CSSGetServiceCenter.serviceOver. Each call carries a success flag, the url the caller passed,
 * and a payload: the raw body for GET, or the parsed `info` or `message` field for the POSTs.
 * OkGoPostMap prefixes the path with a base url taken from the saved "publicUrl" setting, which
 * LoginBo.saveUserInfo writes at login; the other methods use the url as given. Requests are
 * tagged (this instance, the string "0", or the integer 0) so that cancelInter can drop them by
 * tag. subFiles and FileDown only log their outcome and report nothing back.
 */
package com.sylanor.phone.bo;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.JsonUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络请求控制接口
 */

public class InterServer {

    Context mContext;

    public InterServer(Context context) {
        mContext = context;
    }

    /**
     * Result hook shared by every request method: `inter` is the url argument exactly as the
     * caller passed it, so for OkGoPostMap it is the relative path without the base prefix, and
     * `object` is null on transport errors.
     */
    public interface CSSGetServiceCenter {
        void serviceOver(boolean isSuccess, String inter, Object object);
    }

    /**
     * 功能描述:  get请求
     */
    public void OkGoGet(String url, HttpParams params, final CSSGetServiceCenter css) {

        CommUtil.LogD("tag", "get请求的接口名称是---------------" + url);
        CommUtil.LogD("tag", "get请求参数++++++++++++++++++++=" + JsonUtil.createJsonString(params.toString()));
        // The url is used as-is, with no base prefix, and the call is tagged with this InterServer
        // instance, so cancelInter(this) cancels it.
        OkGo.<String>get(url)//
                .tag(this)// 设置 Tag
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        CommUtil.LogLong("---get返回数据是---" + data);
                        // The body is passed on unparsed; unlike the POST methods, no `code` check
                        // is done here, so any HTTP success counts as success.
                        css.serviceOver(true, url, data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport or HTTP-level failures report a null payload, so callers must
                        // not read `object` when isSuccess is false.
                        css.serviceOver(false, url, null);
                    }
                });
    }


    /**
     * 功能描述:  post请求
     */
    public void OkGoPostMap(final String url, HttpParams params, final CSSGetServiceCenter css) {

        // Base url resolution: a saved publicUrl wins, otherwise the Const.Url default; e.g. an
        // empty setting with url "x.action" posts to Const.Url + "x.action".
        String PublicUrl = ShareUtils.getString("publicUrl", "");
        if (Validate.isEmpty(PublicUrl)) {
            PublicUrl = Const.Url;
        }
        CommUtil.LogD("tag", "接口名称是---------------" + PublicUrl + url);
        CommUtil.LogD("tag", "post请求参数++++++++++++++++++++=" + JsonUtil.createJsonString(params.toString()));
        OkGo.<String>post(PublicUrl + url)//
                .tag("0")// 设置 Tag
                .params(params)//
                .isMultipart(false)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // Logs under the last path segment, e.g. "a/b/c.action" is logged as
                        // "c.action".
                        CommUtil.LogLong(url.split("/")[url.split("/").length - 1] + "---post返回数据是---" + data);
                        // The envelope's `code` is compared as the string "200", so a
                        // numeric-looking but different code such as "0" takes the failure branch.
                        JsonMsgOut baseModel = getGson().fromJson(response.body(), JsonMsgOut.class); //指定转换Model类型
                        if ("200".equals(baseModel.code)) {
                            css.serviceOver(true, url, baseModel.info);
                            if (data == null || data == "") {
                                throw new NullPointerException("数据为空！");
                            }
                        } else {
                            css.serviceOver(false, url, baseModel.message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The failure callback is issued before OkGo's own error handling runs.
                        css.serviceOver(false, url, null);

                        super.onError(response);
                    }
                });
    }


    /**
     * 功能描述:  post请求
     */
    public void OkGoPostJson(String url, HttpParams params, final CSSGetServiceCenter css) {
        // OkGo's urlParamsMap holds a list of values per key, so fastjson writes a param a=1 as
        // {"a":["1"]} in the JSON body.
        RequestBody body = RequestBody.create(JSON_2, JSON.toJSONString(params.urlParamsMap));
        CommUtil.LogD("tag", "接口名称是---------------" + url);
        CommUtil.LogD("tag", "post请求参数++++++++++++++++++++=" + JsonUtil.createJsonString(body.toString()));
        OkGo.<String>post(url)//
                .tag("0")// 设置 Tag
                .headers("header1", "headerValue1")//
                .upRequestBody(body)
                .isMultipart(true)   // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();

                        CommUtil.LogLong(url.split("/")[url.split("/").length - 1] + "---post--json返回数据是---" + data);

                        // 所有的 json 字符串生成 bean 对象的工作，都在这里封装
                        Gson gson = new GsonBuilder()
                                .setPrettyPrinting()
                                .disableHtmlEscaping()
                                .create();
                        Type type = new TypeToken<JsonMsgOut>() {
                        }.getType();
                        JsonMsgOut baseModel = gson.fromJson(response.body(), JsonMsgOut.class); //指定转换Model类型
                        if ("200".equals(baseModel.code)) {

                            // A 200 envelope with an empty `info` still counts as failure and
                            // returns at once with a null payload.
                            if (baseModel.info == null || baseModel.info == "") {
                                css.serviceOver(false, url, null);
                                return;
                            } else if ("fail".equals(baseModel.message)) {
                                //失败了
                                css.serviceOver(false, url, null);
                            } else {
                                css.serviceOver(true, url, baseModel.info);
                            }
                            if (data == null || data == "") {
                                throw new NullPointerException("数据为空！");
                            }
                        } else {
                            // Unlike OkGoPostMap, a non-200 code here passes null rather than the
                            // server message.
                            css.serviceOver(false, url, null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        css.serviceOver(false, url, null);
                    }
                });
    }


    /**
     * 功能描述:  上传文件
     */
    public void subFiles(String url, HttpParams params, List<File> list) {

        CommUtil.LogD("tag", "接口名称是---------------" + url);
        CommUtil.LogD("tag", "post请求参数++++++++++++++++++++=" + JsonUtil.createJsonString(params.toString()));
        // Upload results are only logged; the caller gets no callback, and the Integer tag 0 is
        // not equal to the String "0" used by the POST methods.
        OkGo.<String>post(url)//
                .tag(0)//
                .isMultipart(true)  // 强制使用 multipart/form-data 表单上传
                .params(params)//
                .params("file", list.get(0))// 这种方式为一个key，对应一个文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e("tag", "上传成功" + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {

                        Log.e("tag", "上传失败" + response.body());
                    }
                });
    }

    /**
     * 功能描述:  文件下载
     */
    public void FileDown() {
        OkGo.<File>get("")//
                .tag(this)//
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .execute(new FileCallback("OkGo.apk") {  //指定下载的文件名

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {


                        CommUtil.LogD("tag", "正在下载中");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {

                        CommUtil.LogD("tag", "下载完成" + response.body());

                    }

                    @Override
                    public void onError(Response<File> response) {


                        CommUtil.LogD("tag", "下载出错");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        System.out.println(progress);
                    }
                });
    }


    /**
     * 功能描述:  根据 Tag 取消请求
     */
    public void cancelInter(Object key) {
        // Cancels the calls whose tag equals `key`, so the argument must match the tag a request
        // was given: this instance for GET/FileDown, "0" for the POSTs, Integer 0 for subFiles.
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), key);
    }

    /**
     * Builds a new Gson on each call; pretty printing and disabled HTML escaping only change
     * serialization, not how fromJson parses.
     */
    public Gson getGson() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * Media type of the JSON body built in OkGoPostJson.
     */
    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");
}
