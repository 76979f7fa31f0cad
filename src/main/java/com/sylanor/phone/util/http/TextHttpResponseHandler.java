/*
 * Turns the byte-array callbacks into String ones. The final overrides decode the body and pass it
 * on, so subclasses implement only the String forms. The text is always decoded as UTF-8, whatever
 * charset the response names.
 */
package com.sylanor.phone.util.http;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/** A response handler that receives the bodies as UTF-8 text (null when there is none). */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, text(responseBody));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, text(responseBody), error);
    }

    private static String text(byte[] body) {
        if (body == null) {
            // A failure without a body, such as a timeout, passes null on.
            return null;
        }
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
