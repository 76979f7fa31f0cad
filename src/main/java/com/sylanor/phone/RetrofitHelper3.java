/*
 * Sets up the same Retrofit client as RetrofitHelper2, with Const.Url1, 30-second timeouts, Gson
 * and RxJava, and keeps the API in a static field. Its single call, postAction, sends a form map
 * to a relative URL chosen by the caller and returns the reply as an Observable of JsonMsgOut. The
 * full interface address is logged before each request.
 */
package com.sylanor.phone;

import com.google.gson.Gson;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.global.GitHubService;
import com.sylanor.phone.global.RetrofitHelper;
import com.sylanor.phone.model.JsonMsgOut;
import com.sylanor.phone.util.CommUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class RetrofitHelper3 {

	public static GitHubService gitHubAPI;
	private static OkHttpClient okHttpClient;
	private static RetrofitHelper3 mRetrofitHelper;
	public RetrofitHelper3() {
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30,TimeUnit.SECONDS)
				.writeTimeout(30,TimeUnit.SECONDS)
				.build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Const.Url1)
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create(new Gson()))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();

		gitHubAPI = retrofit.create(GitHubService.class);
	}

	public static RetrofitHelper3 getInstance(){
		if(mRetrofitHelper == null){
			synchronized (RetrofitHelper.class){
				if( mRetrofitHelper == null){
					mRetrofitHelper = new RetrofitHelper3();
				}
			}
		}
		return mRetrofitHelper;
	}

	public Observable<JsonMsgOut> postAction(String URL, Map<String, String> map){
		if(gitHubAPI==null) {
			new RetrofitHelper();
		}
		// The logged address is Const.Url1 + "/mobile/mobileinterface/" + URL, so URL "login" logs
		// Url1/mobile/mobileinterface/login. The request itself goes through gitHubAPI.postAction.
		CommUtil.LogD("tag","登录接口地址是========="+Const.Url1+"/mobile/mobileinterface/"+URL);
		return gitHubAPI.postAction(URL,map);
	}
}
