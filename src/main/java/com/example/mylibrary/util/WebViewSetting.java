/*
 * Prepares a WebView and fills it. Setting applies basicSettings, adds pinch zoom without the
 * on-screen buttons and installs InsideClient, then uses the content's prefix to decide whether to
 * load it as an address or render it as markup. basicSettings can also be called alone for views
 * that need no zoom.
 */
package com.example.mylibrary.util;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView for homework pages (JavaScript, zoom, fit to width) and shows content in it:
 * a web or file address is loaded, anything else is shown as HTML.
 */
public class WebViewSetting {

    public static void Setting(Activity activity, WebView webView, String content) {
        WebSettings settings = basicSettings(webView);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new InsideClient());
        // A null content becomes an empty HTML page instead of failing on trim.
        if (content == null) {
            content = "";
        }
        String trimmed = content.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://") || trimmed.startsWith("file:")) {
            webView.loadUrl(trimmed);
        } else {
            // The untrimmed text is rendered with no base address, so relative links and images in
            // it have nothing to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /** JavaScript and DOM storage on, UTF-8 text, pages fitted to the view's width. */
    public static WebSettings basicSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return settings;
    }

    /** Keeps followed links inside the WebView. */
    public static class InsideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the address here tells the WebView the app has handled
            // it, so no outside browser opens.
            view.loadUrl(url);
            return true;
        }
    }
}
