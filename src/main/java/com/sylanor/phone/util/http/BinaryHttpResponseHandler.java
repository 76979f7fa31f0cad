/*
 * Narrows the client's success path. AsyncHttpClient.handle() asks acceptsContentType, and when it
 * answers false, the IOException from notAllowed goes to onFailure with the real status and body.
 */
package com.sylanor.phone.util.http;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * A response handler for binary bodies. A response whose Content-Type matches none of the
 * patterns of getAllowedContentTypes() is reported as a failure.
 */
public abstract class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Each entry is a regular expression, so an override may allow a whole family, such as
     * "image/.*".
     */
    public String[] getAllowedContentTypes() {
        return new String[]{"application/octet-stream", "image/jpeg", "image/png", "image/gif"};
    }

    @Override
    boolean acceptsContentType(String contentType) {
        // A missing Content-Type header becomes "", which matches none of the defaults.
        String type = contentType == null ? "" : contentType;
        for (String allowed : getAllowedContentTypes()) {
            // Pattern.matches needs the whole value to match, so "image/png; charset=x" does not
            // match "image/png".
            if (Pattern.matches(allowed, type)) {
                return true;
            }
        }
        return false;
    }

    static IOException notAllowed(String contentType) {
        return new IOException("Content-Type not allowed: " + contentType);
    }
}
