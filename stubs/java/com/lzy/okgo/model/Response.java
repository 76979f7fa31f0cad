/* Stand-in for OkGo 3.0.4's com.lzy.okgo.model.Response: the converted body or the failure of a call. */
package com.lzy.okgo.model;

/**
 * Only the body or the error is kept, while OkGo's Response also keeps the raw call and response.
 */
public final class Response<T> {

    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }
}
