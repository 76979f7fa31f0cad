/*
 * The OkHttp client is built once in the constructor, with 30 s timeouts. Every request first
 * calls build, which compares the current base with the one last used and makes a new Retrofit
 * service when they differ. So getInstance must run before any request, and a school change takes
 * effect on the next request.
 */
package com.sylanor.phone.global;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.model.JsonMsgOut;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * Client of the school's mobile interface ("mobile/mobileinterface/" + act). The base is the
 * stored publicUrl of the logged-in school, else Const.Url; the client is rebuilt when it changes.
 */
public class RetrofitHelper {

    public static GitHubService gitHubAPI;
    private static OkHttpClient okHttpClient;
    private static RetrofitHelper mRetrofitHelper;
    /**
     * The base behind the current gitHubAPI, checked on each call to detect a change.
     */
    private static String baseUrl;

    public RetrofitHelper() {
        // The only place the client is created; a build before the constructor would have no
        // client.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        build();
    }

    private static String currentBase() {
        String url = ShareUtils.getString("publicUrl", "");
        // A stored "null" text counts as unset.
        if (url == null || url.length() == 0 || "null".equals(url)) {
            url = Const.Url;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized GitHubService build() {
        String base = currentBase();
        if (gitHubAPI == null || !base.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            gitHubAPI = retrofit.create(GitHubService.class);
            baseUrl = base;
        }
        return gitHubAPI;
    }

    public static RetrofitHelper getInstance() {
        if (mRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (mRetrofitHelper == null) {
                    mRetrofitHelper = new RetrofitHelper();
                }
            }
        }
        return mRetrofitHelper;
    }

    /**
     * Posts the map as a form to the action. Values are sent as text (3 as "3"); null values are
     * left out.
     */
    public Observable<JsonMsgOut> postAction(String act, Map<String, ?> map) {
        Map<String, String> fields = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Entries with a null key are skipped as well.
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Calling build per request picks up a changed school before posting.
        return build().postAction(act, fields);
    }

    /** Posts the parts as multipart/form-data to the action. */
    public Observable<JsonMsgOut> postActionFiles(String act, HashMap<String, RequestBody> params,
                                              List<MultipartBody.Part> files) {
        // Goes through build as well, so uploads follow the same base.
        return build().postActionFiles(act, params, files);
    }
}
