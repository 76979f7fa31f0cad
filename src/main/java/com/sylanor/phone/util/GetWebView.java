/*
 * Sets up a WebView through WebViewSetting, attaches a client that toggles an optional loading
 * view, then starts the load. Cache clearing is passed on to ActivityUtils.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.example.mylibrary.util.WebViewSetting;

/**
 * Opens a server page in a WebView with JavaScript on, keeping links inside it and showing the
 * loading view until the page is done.
 */
public class GetWebView {

    public static void loadwebview(Activity activity, String url, WebView webView, final View loading) {
        // Settings and client are applied before loadUrl, so the first page already uses them.
        WebViewSetting.basicSettings(webView);
        webView.setWebViewClient(new WebViewSetting.InsideClient() {
            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                // loading may be null; the page then loads with no indicator.
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                // Runs again for each page reached inside the view, so the indicator shows and
                // hides on every navigation.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }

    /** Removes the app's WebView caches. */
    public static void clearWebViewCache(Activity activity) {
        ActivityUtils.clearWebViewCache(activity);
    }
}
