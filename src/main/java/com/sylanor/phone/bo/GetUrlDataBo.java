/*
 * Wraps the app's server calls in RxJava subscriptions. Each method builds a request from a
 * caller's map, sends it through one of the Retrofit helpers on an I/O thread, and handles the
 * result on the main thread. The getServiceCenter and getServiceCenter1 variants send a form with
 * act, processed data, verf, pv, debug and ts fields, getServiceCenter2 posts the raw map, and the
 * two file methods send multipart text parts plus the first file of a list. Errors always reach
 * CSSGetServiceCenter.serviceOver(false, ...), and replies do so in every method except
 * getServiceCenterFile, whose onNext only logs. Every call stores its Subscription in one shared
 * field that cancelRequest unsubscribes.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.RetrofitHelper2;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.global.RetrofitHelper1;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.DESUUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.ToastManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetUrlDataBo extends BaseBo {
    /**
     * Holds only the most recent request: each send method overwrites it, so an earlier request
     * still in flight can no longer be cancelled through cancelRequest.
     */
    private Subscription subscription;

    public GetUrlDataBo(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Sends act and data through RetrofitHelper1 and maps the reply code. "200" gives
     * serviceOver(true, act, info), while null, "300" and any other code give serviceOver(false,
     * act, null). Only codes other than 200 and 300 also toast the server's message, and never for
     * UpGetuiCid.
     */
    public void getServiceCenter(final Context activity, final String act,
                                 Map data, final CSSGetServiceCenter css) {

        Calendar now = Calendar.getInstance();
        // verf is generated from the JSON of the caller's unprocessed map, not from the processed
        // value stored under "data", so it follows the caller's fields directly.
        String dags = JsonUtil.createJsonString(data);
        Map map = new HashMap();
        map.put("act", act);
        map.put("data", DESUUtil.getDES(data));
        map.put("verf", DESUUtil.generate(dags));
        map.put("pv", "1");
        map.put("debug", "0");
        // ts is the current time in epoch milliseconds turned into a decimal string by
        // concatenation with "".
        map.put("ts", "" + now.getTimeInMillis());
        CommUtil.LogD("tag", "请求地址是++++++++++" + act);
        CommUtil.LogD("tag", "请求数据++++++++++++++++++++=" + JsonUtil.createJsonString(map.toString()));
        // subscribeOn moves the network call to the I/O scheduler and observeOn delivers every
        // callback on the Android main thread, where the toasts in these callbacks must be shown.
        subscription = RetrofitHelper1.getInstance().postServiceCenter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported to the callback before any toast and for every error
                        // type, including ones that are neither HttpException nor
                        // ConnectException, which get no toast at all.
                        if (css != null) {
                            css.serviceOver(false, act, null);
                        }
                        if (e instanceof HttpException) {
                            // HTTP error toasts are suppressed for these three acts; a
                            // ConnectException still toasts for them.
                            if(!"IsShow".equals(act)&&!"pay.Whetheropening".equals(act)&&!"UpGetuiCid".equals(act)){
                                ToastManager.instance().show(activity, "网络错误", 2000);
                            }
                        } else if (e instanceof ConnectException) {
                            ToastManager.instance().show(activity, "连接失败", 2000);//处理异常
                        }
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut reply) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(reply));

                        // A null reply counts as failure and shows no toast.
                        if (reply == null) {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                        } else if ("200".equals(reply.code)) {
                            if (css != null) {
                                css.serviceOver(true, act, reply.info);
                            }
                        } else if ("300".equals(reply.code)) {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                        } else {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                            // UpGetuiCid never shows the server message, even when its reply
                            // fails.
                            if(!"UpGetuiCid".equals(act)) {
                                ToastManager.instance().show(activity, reply.message, 2000);
                            }
                        }
                    }
                });

    }
    /**
     * Stops delivery for the last request started, so none of that request's callbacks, including
     * serviceOver, run afterwards. Does nothing if no request has been started.
     */
    public void cancelRequest(){
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
    /**
     * Builds the same request form as getServiceCenter but sends it through RetrofitHelper2, with
     * no act exemptions. Any non-200 code, including "300", reports failure and toasts
     * reply.message, and HTTP errors always toast.
     */
    public void getServiceCenter1(final Activity activity, final String act,
                                 Map data, final CSSGetServiceCenter css) {

        Calendar now = Calendar.getInstance();
        String dags = JsonUtil.createJsonString(data);
        Map map = new HashMap();
        map.put("act", act);
        map.put("data", DESUUtil.getDES(data));
        map.put("verf", DESUUtil.generate(dags));
        map.put("pv", "1");
        map.put("debug", "0");
        map.put("ts", "" + now.getTimeInMillis());
        CommUtil.LogD("tag", "请求地址是---------" + act);
        CommUtil.LogD("tag", "请求数据----------" + JsonUtil.createJsonString(map.toString()));
         subscription =RetrofitHelper2.getInstance().postServiceCenter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (css != null) {
                            css.serviceOver(false, act, null);
                        }
                        if (e instanceof HttpException) {
                            ToastManager.instance().show(activity, "网络错误", 2000);
                        } else if (e instanceof ConnectException) {
                            ToastManager.instance().show(activity, "连接失败", 2000);//处理异常
                        }
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut reply) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(reply));

                        // Only the exact string "200" succeeds; every other code goes to the
                        // failure branch together with the message toast.
                        if ("200".equals(reply.code)) {
                            if (css != null) {
                                css.serviceOver(true, act, reply.info);
                            }
                        } else {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                            ToastManager.instance().show(activity, reply.message, 2000);
                        }
                    }
                });

    }
    /**
     * Posts the caller's map unchanged, together with act, through RetrofitHelper.postAction,
     * without the data, verf, pv, debug and ts wrapping. Reply and error handling match
     * getServiceCenter1.
     */
    public void getServiceCenter2(final Activity activity, final String act,
                                  Map data, final CSSGetServiceCenter css) {

        CommUtil.LogD("tag", "请求地址是---------" + act);
        CommUtil.LogD("tag", "请求数据----------" + JsonUtil.createJsonString(data.toString()));
         subscription = RetrofitHelper.getInstance().postAction(act,data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (css != null) {
                            css.serviceOver(false, act, null);
                        }
                        if (e instanceof HttpException) {
                            ToastManager.instance().show(activity, "网络错误", 2000);
                        } else if (e instanceof ConnectException) {
                            ToastManager.instance().show(activity, "连接失败", 2000);//处理异常
                        }
                        CommUtil.LogD("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut reply) {
                        CommUtil.LogD("tag", "请求返回=========" + JsonUtil.createJsonString(reply));

                        if ("200".equals(reply.code)) {
                            if (css != null) {
                                css.serviceOver(true, act, reply.info);
                            }
                        } else {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                            ToastManager.instance().show(activity, reply.message, 2000);
                        }
                    }
                });

    }
    /**
     * Builds a multipart upload in which every entry of data becomes a text/plain part. Every
     * value must therefore be a String, or the cast throws ClassCastException. Only the first File
     * of imgFilePathList is sent, under the form name "file", so the list must be non-empty.
     * Errors report failure and toast as in the other methods.
     */
    public void getServiceCenterFile(final Context activity, final String act,
                                     Map data,List<File>imgFilePathList, final CSSGetServiceCenter css) {

        Map<String, RequestBody> params = new HashMap<>();
        // Keys are turned into strings by appending "", so a non-String key still becomes its
        // toString form.
        for (Map.Entry entry: (Set<Map.Entry>) data.entrySet()) {
            Log.d("tag","key= "+entry.getKey()+" and value= "+(String) entry.getValue());
            params.put(entry.getKey()+"", convertToRequestBody((String) entry.getValue()));
        }
        // The file body is labelled multipart/form-data whatever the file's real content type is.
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), imgFilePathList.get(0));
        List<MultipartBody.Part> files=new ArrayList<>();
        files.add(MultipartBody.Part.createFormData("file", imgFilePathList.get(0).getName(), file));
        // accounts is put first and putAll follows, so a caller entry named "accounts" replaces
        // the stored value.
        HashMap<String,RequestBody> hashMap=new HashMap<>();
        // Sends the stored accounts value, or the empty string when none is stored, as a body with
        // no media type.
        hashMap.put("accounts",RequestBody.create(null, ShareUtils.getString("accounts", "")));
        hashMap.putAll(params);
        Log.d("tag", "请求地址是++++++++++" + act);
        Log.d("tag", "请求数据++++++++++++++++++++=" + JsonUtil.createJsonString(params.toString()));
     subscription = RetrofitHelper.getInstance().postActionFiles(act,hashMap,files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (css != null) {
                            css.serviceOver(false, act, null);
                        }
                        if (e instanceof HttpException) {
                            ToastManager.instance().show(activity, "网络错误", 2000);
                        } else if (e instanceof ConnectException) {
                            ToastManager.instance().show(activity, "连接失败", 2000);//处理异常
                        }
                        Log.d("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut reply) {
                        Log.d("tag", "请求返回=========" + JsonUtil.createJsonString(reply));
                    }
                });

    }
    /**
     * Builds the same multipart parts as getServiceCenterFile, but names the file part "image" and
     * adds no accounts part. Only a "200" reply succeeds with reply.info; null, "300" or any other
     * code reports failure. Replies never toast here, and only HTTP and connection errors do.
     */
    public void getServiceCenterFile1(final Context activity, final String act,
                                     Map data, List<File> imgFilePathList, final CSSGetServiceCenter css) {

        HashMap<String, RequestBody> params = new HashMap<>();
        for (Map.Entry entry: (Set<Map.Entry>) data.entrySet()) {
            Log.d("tag","key= "+entry.getKey()+" and value= "+(String) entry.getValue());
            params.put(entry.getKey()+"", convertToRequestBody((String) entry.getValue()));
        }       RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), imgFilePathList.get(0));
        List<MultipartBody.Part> files=new ArrayList<>();
        files.add(MultipartBody.Part.createFormData("image", imgFilePathList.get(0).getName(), file));
        Log.d("tag", "请求地址是++++++++++" + act);
        Log.d("tag", "请求数据++++++++++++++++++++=" + JsonUtil.createJsonString(params.toString()));
         subscription = RetrofitHelper.getInstance().postActionFiles(act,params,files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonMsgOut>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (css != null) {
                            css.serviceOver(false, act, null);
                        }
                        if (e instanceof HttpException) {
                            ToastManager.instance().show(activity, "网络错误", 2000);
                        } else if (e instanceof ConnectException) {
                            ToastManager.instance().show(activity, "连接失败", 2000);//处理异常
                        }
                        Log.d("tag", "错误返回=========" + e.toString());
                    }

                    @Override
                    public void onNext(JsonMsgOut reply) {
                        Log.d("tag", "请求返回=========" + JsonUtil.createJsonString(reply));

                        if(reply==null) {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                        }else if ("200".equals(reply.code)) {
                            if (css != null) {
                                css.serviceOver(true, act, reply.info);
                            }
                        } else if("300".equals(reply.code)){
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                        }else {
                            if (css != null) {
                                css.serviceOver(false, act, null);
                            }
                        }
                    }
                });

    }
    /**
     * The callback every request method reports through. ok is true only for a "200" reply, with
     * info set to reply.info; otherwise info is null.
     */
    public interface CSSGetServiceCenter {
        void serviceOver(boolean ok, String act, Object info);
    }
    /**
     * Returns a new Gson on each call that pretty-prints its output and leaves characters such as
     * < and > unescaped.
     */
    public Gson getGson() {
        return new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
    }
    // 将文本字符串转成RequestBody到接口
    private RequestBody convertToRequestBody(String param) {
        // Wraps a form value as a text/plain body so that it goes out as a plain multipart field
        // rather than a file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;
    }

    /**
     * Turns each file into an image/png part, all under the same form name multipartFiles, in list
     * order. An empty list gives an empty result.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFiles", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }
}
