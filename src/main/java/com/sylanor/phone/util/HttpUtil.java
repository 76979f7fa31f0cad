/*
 * Posts requests to the app's server through one shared asynchronous client and hands the replies
 * to caller listeners, either parsed into JsonMsgOut or as raw bytes. Each send method builds its
 * RequestParams (given directly, or a single "jsonstr" field holding serialized JSON) and can show
 * a loading dialog. It then passes a response handler to post, which sets the gzip header and the
 * 50 s timeout before sending. The handlers first tell the dialog "success" or a failure word,
 * then call the listener. The static client, the loadingHandler field and the locks monitor are
 * shared by all methods.
 */
package com.sylanor.phone.util;

import android.content.Context;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.model.JsonMsgIn;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.http.AsyncHttpClient;
import com.sylanor.phone.util.http.AsyncHttpResponseHandler;
import com.sylanor.phone.util.http.BinaryHttpResponseHandler;

import com.sylanor.phone.util.http.RequestParams;
import com.sylanor.phone.util.http.SyncHttpClient;
import com.sylanor.phone.util.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtil {

    /**
     * Delivers raw body bytes from DownloadImageFile; onError receives the failure body bytes
     * exactly as the handler passed them.
     */
    public interface CSSHttpFileListener{
        void onOver(byte[] file);
        void onError(Throwable t, byte[] string);
    }

    /**
     * Listener for the JSON send methods: onOver gets the parsed reply. onError gets the cause,
     * which is null when the reply was empty, and a text that is either the server's error body or
     * a localized message.
     */
    public interface CSSHttpListener{
        void onOver(JsonMsgOut out);
        void onError(Throwable t, String string);
    }

    public interface CSSHttpSourceFileListener{
        void onOver(String file, String url);
        void onError(Throwable t, String string, String url);
    }

    /**
     * In UploadFile, onProgress forwards the handler's byte counts, and both onError calls pass a
     * fixed Chinese message rather than the server body.
     */
    public interface CSSHttpUploadListener{
        void onProgress(int bytesWritten, int totalSize);
        void onOver(JsonMsgOut out);
        void onError(Throwable t, String string);
    }

    public static final String UTF_8 = "UTF-8";
    public static final String GB2312 = "GB2312";
    /**
     * Empty array used only as a monitor. The synchronized blocks serialize request setup (dialog,
     * URL, post call) across threads; the callbacks run later, outside the lock.
     */
    public static final Byte[] locks = new Byte[]{};
    /**
     * In milliseconds, i.e. 50 s; it is applied to the client before every post or get.
     */
    private static final int TIMEOUT_MISECOND =50000;
    /**
     * One client for all asynchronous calls. Settings made on it, such as the SSL socket factory
     * in sendToServerHttps, remain for later requests, and cancelRequest and cancelAllRequest act
     * on every request it started.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Shared by every request. Each call with isProcess true replaces it. The handler-name
     * sendToServerHttp keeps its own dialog's handler; callbacks of the other methods read the
     * field when they fire, so their success or failure message goes to the most recently shown
     * dialog.
     */
    private static MobileLoadingUtil.LoadingHandler loadingHandler = null;
    /**
     * Only static helpers, so there are no instances.
     */
    private HttpUtil(){
    }

    /**
     * @param context
     * @param data
     * @param handlerName 接口名称
     * @param isProcess 是否需要处理进度
     * @param msg 进度对话框消息
     * @param cssHttpListener 结果/错误监听
     */
    public static void sendToServerHttp(final Context context,RequestParams data,String handlerName, final boolean isProcess, final String msg, final CSSHttpListener cssHttpListener){
        synchronized (locks){
            // Kept per call so this request's callbacks answer the dialog it opened, even after a
            // later call replaces loadingHandler.
            final MobileLoadingUtil.LoadingHandler requestHandler = isProcess ? MobileLoadingUtil.showLoadingDialog(context, msg, null) : null;
            if(isProcess) {
                loadingHandler = requestHandler;
            }

            // An empty stored base falls back to the configured server (Const.Url). The path is appended, e.g.
            // handlerName "login" gives base + "/mobile/mobileinterface/login".
            String url = ShareUtils.getString("publicUrl","");
            if(Validate.isEmpty(url)){
                url = Const.Url;
            }
            CommUtil.LogD("tag","HttpUtil请求地址是========="+url + "/mobile/mobileinterface/" + handlerName);
            post(context,url + "/mobile/mobileinterface/" + handlerName, data , new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] header, byte[] response) {
                    if(isProcess && requestHandler != null){
                        requestHandler.sendMsg("success");
                    }
                    try {

                        // A null body is treated as empty, so it takes the server-error branch
                        // instead of being parsed.
                        String result = response == null ? "" : new String(response, UTF_8);
                        if (cssHttpListener != null && !"".equals(result)) {
                            JsonMsgOut out = JsonUtil.getObject(result, JsonMsgOut.class);
                            cssHttpListener.onOver(out);
                        } else if (cssHttpListener != null) {
                            cssHttpListener.onError(null,ActivityUtils.getString(context, R.string.common_server_error));
                        }

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java runtime must support, so this catch is not
                        // reached in practice; if it were, the listener would get no callback.
                        e.printStackTrace();
                    }                }

                @Override
                public void onFailure(int arg0, Header[] header, byte[] response, Throwable t) {
                    if(isProcess && requestHandler != null){
                        requestHandler.sendMsg("failure");
                    }

                    if(cssHttpListener != null){
                        try {
                            // A failure that carries a body, e.g. an HTTP 500 page, passes that
                            // text to onError unchanged. A failure with no body gives the
                            // localized check-network message.
                            if(response != null){
                                String result = new String(response, UTF_8);
                                cssHttpListener.onError(t, result);
                            }else{
                                cssHttpListener.onError(t, ActivityUtils.getString(context, R.string.common_check_network));
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    /**
     * @param context
     * @param data
     * @param handlerName 接口名称
     * @param isProcess 是否需要处理进度
     * @param msg 进度对话框消息
     * @param cssHttpListener 结果/错误监听
     */
    public static void sendToServerHttp1(final Context context,RequestParams data,String handlerName, final boolean isProcess, final String msg, final CSSHttpListener cssHttpListener){
        synchronized (locks){
            // Unlike sendToServerHttp, the dialog handler is stored only in the shared field, and
            // the callbacks read that field when they fire.
            if(isProcess) {
                loadingHandler = MobileLoadingUtil.showLoadingDialog(context, msg, null);
            }
            // Always uses Const.Url1; the stored publicUrl is not consulted here.
            post(context, Const.Url1 + "/mobile/mobileinterface/" + handlerName, data , new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] header, byte[] response) {
                    if(isProcess && loadingHandler != null){
                        loadingHandler.sendMsg("success");
                    }
                    try {

                        String result = new String(response, UTF_8);
                        if (cssHttpListener != null && !"".equals(result)) {
                            JsonMsgOut out = JsonUtil.getObject(result, JsonMsgOut.class);
                            cssHttpListener.onOver(out);
                        } else if (cssHttpListener != null) {
                            cssHttpListener.onError(null,ActivityUtils.getString(context, R.string.common_server_error));
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }                }

                @Override
                public void onFailure(int arg0, Header[] header, byte[] response, Throwable t) {
                    if(isProcess && loadingHandler != null){
                        loadingHandler.sendMsg("failure");
                    }

                    if(cssHttpListener != null){
                        try {
                            if(response != null){
                                String result = new String(response, UTF_8);
                                cssHttpListener.onError(t, result);
                            }else{
                                cssHttpListener.onError(t, ActivityUtils.getString(context, R.string.common_check_network));
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * @param context
     * @param jsonIn
     * @param url 请求地址
     * @param isProcess 是否需要处理进度
     * @param msg 进度对话框消息
     * @param cssHttpListener 结果/错误监听
     */
    public static void sendToServerHttp(final Context context, JsonMsgIn jsonIn, String url, final boolean isProcess, final String msg, final CSSHttpListener cssHttpListener){
        synchronized (locks) {
            // With a null jsonIn, the request is posted with null params.
            RequestParams data = null;
            if (jsonIn != null) {
                // Only jsonIn.data is serialized here, whereas sendToServerHttps,
                // DownloadImageFile and UploadFile serialize the whole jsonIn.
                String param = JsonUtil.createJsonString(jsonIn.data);
                data = new RequestParams("jsonstr", param);
            }

            if (isProcess) {
                loadingHandler = MobileLoadingUtil.showLoadingDialog(context, msg, null);
            }

            // The text handler delivers the body as a String. On failure that body is ignored and
            // the check-network message is reported.
            post(context, url, data, new TextHttpResponseHandler() {


                @Override
                public void onFailure(int arg0, Header[] header, String response, Throwable t) {
                    if (isProcess && loadingHandler != null) {
                        loadingHandler.sendMsg("failure");
                    }
                    if (cssHttpListener != null) {
                        String result =ActivityUtils.getString(context, R.string.common_check_network);
                        cssHttpListener.onError(t, result);
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] header, String response) {
                    if (isProcess && loadingHandler != null) {
                        loadingHandler.sendMsg("success");
                    }
                    // A null or empty body leads to onError with a null cause and the server-error
                    // message, the same rule as in the handler-name variant.
                    if (cssHttpListener != null && response != null && !"".equals(response)) {
                        JsonMsgOut out = JsonUtil.getObject(response, JsonMsgOut.class);
                        cssHttpListener.onOver(out);
                    } else if (cssHttpListener != null) {
                        cssHttpListener.onError(null,ActivityUtils.getString(context, R.string.common_server_error));
                    }
                }
            });
        }
    }

    /**
     * @param context
     * @param jsonIn
     * @param url 请求地址
     * @param isProcess 是否需要处理进度
     * @param msg 进度对话框消息
     * @param cssHttpListener 结果/错误监听
     */
    public static void sendToServerHttps(final Context context, JsonMsgIn jsonIn, String url,
                                        final boolean isProcess, final String msg, String host,final CSSHttpListener cssHttpListener){
        synchronized (locks) {
            RequestParams data = null;
            if (jsonIn != null) {
                String param = JsonUtil.createJsonString(jsonIn);
                data = new RequestParams("jsonstr", param);
            }
            try {
                // Installs the default org.apache.http SSLSocketFactory on the shared client, not
                // per request, so later requests through that client use it too. If this throws,
                // the error is only printed and the post still goes ahead.
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

                client.setSSLSocketFactory(sf);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(isProcess) {
                loadingHandler = MobileLoadingUtil.showLoadingDialog(context, msg, null);
            }

            post(context, url, data , new TextHttpResponseHandler() {


                @Override
                public void onFailure(int arg0, Header[] header, String response, Throwable t) {
                    if (isProcess && loadingHandler != null) {
                        loadingHandler.sendMsg("failure");
                    }
                    if (cssHttpListener != null) {
                        String result =ActivityUtils.getString(context, R.string.common_check_network);
                        cssHttpListener.onError(t, result);
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] header, String response) {
                    if (isProcess && loadingHandler != null) {
                        loadingHandler.sendMsg("success");
                    }
                    if (cssHttpListener != null && response != null && !"".equals(response)) {
                        JsonMsgOut out = JsonUtil.getObject(response, JsonMsgOut.class);
                        cssHttpListener.onOver(out);
                    } else if (cssHttpListener != null) {
                        cssHttpListener.onError(null,ActivityUtils.getString(context, R.string.common_server_error));
                    }
                }
            });
        }
    }

    /**
     * Posts and delivers the body as bytes, with no dialog. With async true it uses the shared
     * client under the lock. Otherwise it builds a new SyncHttpClient for this call only, which
     * gets its own gzip header and timeout through the client-taking post overload.
     */
    public static void DownloadImageFile(final Context context, final boolean async, JsonMsgIn jsonIn, String url,
                                            final CSSHttpFileListener cssHttpFileListener){
        {
            RequestParams data = null;
            if (jsonIn != null) {
                String param = JsonUtil.createJsonString(jsonIn);
                data = new RequestParams("jsonstr", param);
            }

            BinaryHttpResponseHandler handle = new BinaryHttpResponseHandler() {

                @Override
                public String[] getAllowedContentTypes() {
                    // The regular expression .* matches any Content-Type, so the binary handler
                    // accepts the reply whatever type the server declares.
                    return new String[]{".*"};
                }

                @Override
                public void onSuccess(int arg0, Header[] header, byte[] response) {
                    if (cssHttpFileListener != null) {
                        cssHttpFileListener.onOver(response);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] header, byte[] response, Throwable t) {
                    if (cssHttpFileListener != null) {
                        cssHttpFileListener.onError(t, response);
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    // Progress is only printed to standard output, because CSSHttpFileListener has
                    // no progress callback.
                    System.out.println("onProgress：bytesWritten=" + bytesWritten + "，totalSize=" + totalSize);
                }
            };

            if (async) {
                synchronized (locks) {
                    post(context, url, data, handle);
                }
            } else {
                post(new SyncHttpClient(), context, url, data, handle);
            }
        }
    }

    /**
     * @param context
     * @param jsonIn
     * @param url 请求地址
     * @param sourcefiles
     * @param isProcess 是否需要处理进度
     * @param cssHttpListener
     */
    public static void UploadFile(final Context context,
                                       JsonMsgIn jsonIn,
                                       String url,
                                       List<String> sourcefiles,
                                       final boolean isProcess,
                                       final CSSHttpUploadListener cssHttpListener){
        synchronized (locks) {
            final RequestParams data = new RequestParams();
            if(jsonIn!=null) {
                String param = JsonUtil.createJsonString(jsonIn);
                data.put("jsonstr", param);
            }

            // An empty list posts only the jsonstr field, or no fields at all when jsonIn is null.
            for (String sourcefile : sourcefiles) {
                File file;
                try {
                    file = new File(sourcefile);
                    // Names each part "file-" plus the file's base name, e.g. /sdcard/pic/a1.jpg
                    // becomes file-a1. Each path needs a '.' after its last '/' for these
                    // substring bounds to hold.
                    String param = sourcefile.substring(sourcefile.lastIndexOf("/") + 1, sourcefile.lastIndexOf("."));
                    data.put("file-" + param, file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The first file that cannot be opened ends the call with onError. This
                    // happens before the dialog is shown and before anything is posted.
                    if (cssHttpListener != null) {
                        cssHttpListener.onError(e, "上传失败，请检查您的网络。");
                    }
                    return;
                }
            }

            if(isProcess) {
                // The message is fixed because UploadFile takes no msg parameter.
                loadingHandler = MobileLoadingUtil.showLoadingDialog(context, "正在上传请稍后...", null);
            }

            TextHttpResponseHandler handle = new TextHttpResponseHandler() {
                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    if (cssHttpListener != null) {
                        cssHttpListener.onProgress(bytesWritten, totalSize);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] header, String response, Throwable t) {
                    if(isProcess && loadingHandler != null){
                        // Sends "error", where the other send methods send "failure".
                        loadingHandler.sendMsg("error");
                    }
                    if (cssHttpListener != null) {
                        cssHttpListener.onError(t,"上传失败，请检查您的网络。");
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] header, String response) {
                    if(isProcess && loadingHandler != null){
                        loadingHandler.sendMsg("success");
                    }
                    // A null or empty reply triggers neither onOver nor onError.
                    if (cssHttpListener != null && response != null && !"".equals(response)) {
                        JsonMsgOut out = JsonUtil.getObject(response, JsonMsgOut.class);
                        cssHttpListener.onOver(out);
                    }
                }
            };

            post(context, url, data, handle);
        }
    }

    public static void get(Context context,String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
        // The header and timeout are set on the shared client itself, so they hold for every
        // request it sends afterwards.
        client.addHeader("Accept-Encoding", "gzip");
        client.setTimeout(TIMEOUT_MISECOND);
        client.get(context, url, params, responseHandler);
    }

    public static void post(Context context,String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
        client.addHeader("Accept-Encoding", "gzip");
        client.setTimeout(TIMEOUT_MISECOND);
        client.post(context, url, params, responseHandler);
    }

    /**
     * The parameter shadows the static client, so this setup applies only to the caller's
     * SyncHttpClient.
     */
    public static void post(SyncHttpClient client,Context context,String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
        client.addHeader("Accept-Encoding", "gzip");
        client.setTimeout(TIMEOUT_MISECOND);
        client.post(context, url, params, responseHandler);
    }

    public static void cancelRequest(Context context, boolean flag){
        // Cancels requests the shared client started for this context, passing the flag straight
        // through. Synchronous downloads use their own client and are not reached.
        client.cancelRequests(context, flag);
    }

    public static void cancelAllRequest(boolean flag){
        // Covers every request the shared client started, for every context, but not synchronous
        // downloads.
        client.cancelAllRequests(flag);
    }
}
