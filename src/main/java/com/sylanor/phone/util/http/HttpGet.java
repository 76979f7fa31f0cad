/*
 * Only re-exposes the Apache HttpGet string constructor under this package.
 */
package com.sylanor.phone.util.http;

/** A GET request for the Apache HTTP client, made from its address. */
public class HttpGet extends org.apache.http.client.methods.HttpGet {

    public HttpGet(String uri) {
        super(uri);
    }
}
