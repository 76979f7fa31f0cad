package com.sylanor.phone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a server page in a WebView with JavaScript on, keeping links inside it and showing the
 * loading view until the page is done.
 */
public class GetWebView {

    public static void loadwebview(Activity activity, String url, WebView webView, final View loading) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                view.loadUrl(link);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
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
