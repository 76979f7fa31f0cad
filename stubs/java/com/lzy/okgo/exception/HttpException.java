/* Stand-in for OkGo 3.0.4's com.lzy.okgo.exception.HttpException: the server answered 404 or 5xx. */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(int code, String message) {
        super("network error! http response code is " + code + " or " + message);
    }
}
