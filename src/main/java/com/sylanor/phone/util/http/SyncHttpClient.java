/*
 * Switches the parent's send() to execute() on the caller's thread; these requests are not tracked
 * for cancelling.
 */
package com.sylanor.phone.util.http;

/**
 * A client that runs each request on the calling thread and calls the handler there before
 * returning.
 */
public class SyncHttpClient extends AsyncHttpClient {

    @Override
    boolean isSynchronous() {
        return true;
    }
}
