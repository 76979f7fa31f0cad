/*
 * Exposes Apache Header arrays, byte bodies and Context-keyed cancelling on top of OkHttp. get()
 * and post() build a Request from the stored headers, body() chooses form or multipart, and send()
 * runs it. Each call gets a client derived from one shared OkHttpClient with this object's
 * timeout. The call is recorded in requestMap under its context until it finishes, so
 * cancelRequests can reach it. handle() turns the Response into headers and bytes and chooses
 * success or failure, which the handler then delivers on the right thread.
 */
package com.sylanor.phone.util.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * An HTTP client with headers, a timeout and per-context cancelling. GET sends the parameters
 * as a query; POST sends them as a form, or as multipart/form-data when a file is among them.
 * Requests run in the background and the handler is called on the main looper.
 */
public class AsyncHttpClient {

    /**
     * One base client is shared by all instances; newBuilder in send() reuses its connection pool
     * and threads and changes only the timeouts.
     */
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * Keeps insertion order; adding the same name again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Weak keys let a discarded Context be collected together with its list of calls. Access is
     * synchronized because OkHttp callbacks remove calls from worker threads.
     */
    private final Map<Context, List<Call>> requestMap = new WeakHashMap<Context, List<Call>>();
    /**
     * Defaults to 10 seconds, applied separately to connect, read and write.
     */
    private int timeout = 10000;
    private SSLSocketFactory sslSocketFactory;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Connect, read and write timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Kept for the callers; the connections use the platform's default TLS setup, which is what
     * SSLSocketFactory.getSocketFactory() stands for.
     */
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // With no params, or with only file params, the query is empty and the URL is left as it
        // is.
        String query = params == null ? "" : params.getParamString();
        if (query.length() > 0) {
            // Uses & when the URL already holds a query, so "a?x=1" plus "y=2" gives "a?x=1&y=2".
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        send(context, builder(url).get().build(), handler);
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // body() never returns null, so a POST without params sends an empty form.
        send(context, builder(url).post(body(params, handler)).build(), handler);
    }

    /** Cancels the requests started with this context. */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<Call> calls;
        // The list is taken out under the lock and cancelled outside it. The cancelled calls then
        // end in onFailure or onResponse, which see isCanceled() and call nothing on the handler.
        synchronized (requestMap) {
            calls = requestMap.remove(context);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        List<Call> all = new ArrayList<Call>();
        synchronized (requestMap) {
            for (List<Call> calls : requestMap.values()) {
                all.addAll(calls);
            }
            requestMap.clear();
        }
        for (Call call : all) {
            call.cancel();
        }
    }

    /**
     * SyncHttpClient overrides this; send() uses it to decide whether the call runs on the calling
     * thread.
     */
    boolean isSynchronous() {
        return false;
    }

    private Request.Builder builder(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // OkHttp asks for gzip and unpacks it itself; a hand-set Accept-Encoding would leave
            // the body packed.
            if (!"Accept-Encoding".equalsIgnoreCase(header.getKey())) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private RequestBody body(RequestParams params, AsyncHttpResponseHandler handler) {
        // Null params still give post() a body: an empty form.
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (!params.hasFiles()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        // A single file switches the whole request to multipart. Text fields go first, then the
        // files, each sent as application/octet-stream under its own file name.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, java.io.File> entry : params.fileParams.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(OCTET, entry.getValue()));
        }
        // Only multipart bodies are wrapped for upload progress; plain form posts report none.
        return new ProgressBody(multipart.build(), handler);
    }

    private void send(Context context, Request request, final AsyncHttpResponseHandler handler) {
        // A new client is built per request with the current timeout, so setTimeout affects only
        // later requests.
        OkHttpClient client = BASE.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        final Call call = client.newCall(request);
        // In synchronous mode the call runs with execute() on this thread and is never put in
        // requestMap, so cancelRequests cannot reach it.
        if (isSynchronous()) {
            // Makes the handler call back on this thread instead of posting to the main looper.
            handler.setUseSynchronousMode(true);
            try {
                handle(call.execute(), handler);
            } catch (IOException e) {
                handler.sendFailure(0, null, null, e);
            }
            return;
        }
        final Context key = context;
        // A null context is allowed; the call then runs without being tracked.
        if (key != null) {
            synchronized (requestMap) {
                List<Call> calls = requestMap.get(key);
                if (calls == null) {
                    calls = new ArrayList<Call>();
                    requestMap.put(key, calls);
                }
                calls.add(call);
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Each finished call is dropped from requestMap first, so the per-context lists do
                // not keep growing.
                forget(key, c);
                // A cancelled call also ends up here; it is silenced so the handler hears nothing
                // after cancelling.
                if (!c.isCanceled()) {
                    handler.sendFailure(0, null, null, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(key, c);
                if (c.isCanceled()) {
                    // The unread body is closed so its connection is still released.
                    response.close();
                    return;
                }
                try {
                    handle(response, handler);
                } catch (IOException e) {
                    handler.sendFailure(0, null, null, e);
                }
            }
        });
    }

    private void forget(Context key, Call call) {
        if (key == null) {
            return;
        }
        synchronized (requestMap) {
            List<Call> calls = requestMap.get(key);
            if (calls != null) {
                for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                    // Compared by identity with the Call handed to the callback.
                    if (it.next() == call) {
                        it.remove();
                    }
                }
            }
        }
    }

    private static void handle(Response response, AsyncHttpResponseHandler handler) throws IOException {
        try {
            // OkHttp headers are copied into Apache BasicHeader objects for the handlers, keeping
            // their order and any repeated names.
            Header[] headers = new Header[response.headers().size()];
            for (int i = 0; i < headers.length; i++) {
                headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
            }
            // The whole body is read into memory before the status is checked, so failures still
            // carry the error body.
            byte[] bytes = read(response.body(), handler);
            int code = response.code();
            String contentType = response.header("Content-Type");
            // Any status of 300 or more is a failure, including a redirect that OkHttp did not
            // follow; for example, a 404 reaches onFailure with code 404 and the body.
            if (code >= 300) {
                handler.sendFailure(code, headers, bytes, new IOException("HTTP " + code + " " + response.message()));
            } else if (!handler.acceptsContentType(contentType)) {
                handler.sendFailure(code, headers, bytes, BinaryHttpResponseHandler.notAllowed(contentType));
            } else {
                handler.sendSuccess(code, headers, bytes);
            }
        } finally {
            response.close();
        }
    }

    private static byte[] read(ResponseBody body, AsyncHttpResponseHandler handler) throws IOException {
        if (body == null) {
            return null;
        }
        // total is -1 when the length is unknown and is passed on unchanged.
        long total = body.contentLength();
        InputStream in = body.byteStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            // Progress is reported for every buffer read; on an OkHttp thread each report is
            // posted to the main looper.
            handler.sendProgress(done, total);
        }
        return out.toByteArray();
    }

    /** Reports the bytes of an upload as they are written. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AsyncHttpResponseHandler handler;

        ProgressBody(RequestBody delegate, AsyncHttpResponseHandler handler) {
            this.delegate = delegate;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing, so every report carries the same total.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the write returns, so a write that throws is
                    // not reported.
                    super.write(source, byteCount);
                    written += byteCount;
                    handler.sendProgress(written, total);
                }
            };
            // The buffer sits on top of the counting sink, so counting sees each chunk as the
            // buffer passes it down.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Flushing pushes the last buffered bytes through the counting sink, so the final
            // report reaches the full count.
            buffered.flush();
        }
    }
}
