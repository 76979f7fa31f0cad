/*
 * Builds one Retrofit client for the GitHubService interface against Const.Url1, with 30-second
 * connect, read and write timeouts, Gson conversion and RxJava Observable results. The constructor
 * writes the client and the API into static fields, so each construction replaces the shared
 * gitHubAPI. getInstance creates the singleton with double-checked locking, and postServiceCenter
 * calls through the static API.
 */
package com.sylanor.phone;

import com.google.gson.Gson;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.global.GitHubService;
import com.sylanor.phone.model.JsonMsgOut;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class RetrofitHelper2 {

	public static GitHubService gitHubAPI;
	private static OkHttpClient okHttpClient;
	private static RetrofitHelper2 mRetrofitHelper;
	public RetrofitHelper2() {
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

	public static RetrofitHelper2 getInstance(){
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each building an instance.
		if(mRetrofitHelper == null){
			synchronized (RetrofitHelper2.class){
				if( mRetrofitHelper == null){
					mRetrofitHelper = new RetrofitHelper2();
				}
			}
		}
		return mRetrofitHelper;
	}

	public Observable<JsonMsgOut> postServiceCenter(Map<String, String> map){
		// If gitHubAPI is still null, building a throwaway instance fills the static field as a
		// side effect, and the instance itself is discarded.
		if(gitHubAPI==null) {
			new RetrofitHelper2();
		}
		return gitHubAPI.postServiceCenter(map);
	}
}
