/*
 * Every method returns an RxJava Observable, so a request goes out only when it is subscribed to.
 * Paths are relative to the Retrofit base URL, which therefore must end with "/".
 */
package com.sylanor.phone.global;

import com.sylanor.phone.model.JsonMsgOut;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Retrofit interface of the server: the service center (encrypted "act" requests) and the
 * mobile interface actions, plain form posts or multipart uploads.
 */
public interface GitHubService {

    @FormUrlEncoded
    @POST("coreapi/serviceCenter.action")
    Observable<JsonMsgOut> postServiceCenter(@FieldMap Map<String, String> map);

    /**
     * act is placed in the path, so one method serves every form action.
     */
    @FormUrlEncoded
    @POST("mobile/mobileinterface/{act}")
    Observable<JsonMsgOut> postAction(@Path("act") String act, @FieldMap Map<String, String> map);

    /**
     * Text fields go in params and files in files; both travel in one multipart body.
     */
    @Multipart
    @POST("mobile/mobileinterface/{act}")
    Observable<JsonMsgOut> postActionFiles(@Path("act") String act, @PartMap Map<String, RequestBody> params,
                                       @Part List<MultipartBody.Part> files);
}
