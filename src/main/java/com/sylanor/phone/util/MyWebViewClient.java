/*
 * Overrides the WebView's link handling so that every clicked link loads in the same view.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page inside its WebView.
 */
public class MyWebViewClient extends WebViewClient {

    private final Activity activity;

    public MyWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the link here stops the system from also handing it to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
