/*
 * Base class that both clients call back through. The package-private send methods wrap each
 * outcome in a Runnable, and deliver() decides where it runs. Subclasses implement the byte-array
 * onSuccess and onFailure, may narrow acceptsContentType, and may override onProgress.
 */
package com.sylanor.phone.util.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the outcome of a request: onSuccess for a 2xx answer, onFailure for any other answer
 * or a transport error, and onProgress while bytes move. The callbacks run on the main looper,
 * or on the calling thread for SyncHttpClient.
 */
public abstract class AsyncHttpResponseHandler {

    /**
     * One main-thread Handler shared by all handlers, created when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set from send() in synchronous mode before any callback is made.
     */
    private boolean synchronous;

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onProgress(int bytesWritten, int totalSize) {
    }

    void setUseSynchronousMode(boolean synchronous) {
        this.synchronous = synchronous;
    }

    /** Whether a response with this Content-Type is accepted; all are, unless overridden. */
    boolean acceptsContentType(String contentType) {
        return true;
    }

    private void deliver(Runnable runnable) {
        // On the main thread the callback runs at once; otherwise it is posted, which keeps the
        // order of posts made from one thread.
        if (synchronous || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    void sendSuccess(final int statusCode, final Header[] headers, final byte[] body) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, body);
            }
        });
    }

    void sendFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, body, error);
            }
        });
    }

    void sendProgress(final long written, final long total) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // An unknown length arrives as -1 and stays -1 after the cast.
                onProgress((int) written, (int) total);
            }
        });
    }
}
