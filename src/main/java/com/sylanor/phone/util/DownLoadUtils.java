/*
 * Wraps one blocking HTTP GET in an rx Observable. Nothing is fetched until someone subscribes,
 * and the request then runs on the subscribing thread. Every call shares one OkHttpClient, so its
 * connection pool is reused across downloads.
 */
package com.sylanor.phone.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * Downloads a picture's bytes as an rx Observable; the caller picks the schedulers.
 */
public class DownLoadUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public Observable<byte[]> downLoadImage(final String url) {
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                try {
                    // execute() blocks, so subscribing on the main thread would run the network
                    // call there.
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        // A non-2xx status or a missing body becomes an IOException and reaches
                        // the subscriber through onError.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        byte[] bytes = response.body().bytes();
                        // A subscriber that left during the download gets no events, and the bytes
                        // are dropped.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(bytes);
                            subscriber.onCompleted();
                        }
                    } finally {
                        // Closing in finally frees the connection on both the success and the
                        // error path.
                        response.close();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
