/*
 * Shows one news article in a WebView. It reads the "id" extra, builds the article URL from
 * Api.contentUrl, and turns on JavaScript, DOM storage, and database and app caching under one
 * directory before loading. Back first steps through the WebView's own history. Only when no
 * history is left does it delete the WebView databases and cache directories and finish the
 * activity.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.NewBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MyWebViewClient;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;

public class News_Content_Activity extends BaseActivity implements View.OnClickListener {

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.web_news_content)
    private WebView webView;
    String newsid;
    NewBo newBo;

    private GestureDetector mGestureDetector;
    /**
     * Appended to getFilesDir() both when configuring the cache and when clearing it, so the two
     * paths stay the same.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_content_activity);
        initView();
    }

    public void initView() {
        newBo = new NewBo(this, "YJYDB.db");
        // The activity must be started with a Bundle holding "id", as NewsActivity's item click
        // does; getExtras() returns null when no extras were passed.
        newsid = getIntent().getExtras().getString("id");
        String url = Api.contentUrl + "news/newscontentApp.action?id=" + newsid;
        loadwebview(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MobileUtil.hideWindow(this, back);
        // Pages opened by links inside the article are unwound one at a time before the activity
        // closes.
        if (webView.canGoBack()) {
            //返回前一个页面
            webView.goBack();
        } else {
            clearWebViewCache();
            this.finish();
        }
    }

    public void loadwebview(String url) {
        CommUtil.LogD("tag", "url===============" + url);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The same directory serves as both database path and app-cache path, so deleting it in
        // clearWebViewCache removes both.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient(this));
    }

    /**
     * Removes the WebView databases by name, then recursively deletes the app-cache directory and
     * a webviewCache directory under the cache dir, each only if it exists. The try block keeps a
     * database deletion error from stopping the directory cleanup.
     */
    public void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * This overload takes a File, unlike Context.deleteFile(String). It deletes children
     * depth-first because File.delete cannot remove a directory that still has entries; the final
     * delete then removes the file or the now-empty directory.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
}
