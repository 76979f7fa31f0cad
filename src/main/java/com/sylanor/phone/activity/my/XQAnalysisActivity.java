/*
 * Shows a web page in a WebView. Its address is built from the stored account, school and class
 * values and from Setting.usertype. onCreate reads the screen size, init builds the URL and sizes
 * the WebView, then setData configures and loads the page. Links on the page's own host and port
 * open in the WebView, and other links go to an outside app. The page calls back through the
 * "nativeMethod" object to open a homework view or to close this screen.
 */
package com.sylanor.phone.activity.my;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mylibrary.util.CommonUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.GetWebView;

/**
 * 模块名 XQAnalysisActivity
 *
 */
public class XQAnalysisActivity extends BaseActivity{
    private WebView webView;
    private View loading;
    /**
     * Name of the folder under getFilesDir() used for both the WebView database path and the app
     * cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    int width;
    int height;
    /**
     * url is also the base for isPageOrigin, so init must set it before any link is followed.
     */
    String schoolid = "",classId = "",register_name = "",url = "";
    //学生任务bean
    StudentTsakInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqanalysis);

        //获得屏幕的宽度和高度
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // init must run before setData, which reads both url and webView.
        init();
        setData(url);
    }
    public void init(){
        // Missing values default to "", which gives empty parameters such as
        // "&classId=&register_name=".
        register_name = ShareUtils.getString("accounts","");
        schoolid = ShareUtils.getString("schoolId","");
        classId = ShareUtils.getString("classId","");
        loading = findViewById(R.id.view_loading);
        // usertype "9" picks the jobSurvey page with type_id=0, and any other type gets the other
        // page; the values are appended as they are.
        if("9".equals(Setting.usertype)){
            url = ShareUtils.getString("publicUrl", "") +"/coreapi/lk/jobSurvey.html?&type_id=0"
                    + "&schoolid=" + schoolid + "&classId=" + classId + "&register_name=" + register_name;
        }else{
            url = ShareUtils.getString("publicUrl","")+"/coreapi/ght/zuoye3.html?"+"schoolid="+ schoolid+"&classId="+classId+"&register_name=" + register_name;
        }
        webView = (WebView) findViewById(R.id.web_content);
        ViewGroup.LayoutParams para = webView.getLayoutParams();
        // The height is reduced by 80 raw pixels, not dp; for example, a 1920-pixel-tall screen
        // gives 1840.
        para.height = height - 80;
        webView.setLayoutParams(para);
    }
    public void setData(String url) {
        CommonUtil.LogD("tag","页面地址是--------------"+url);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true); //设置支持JS
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true); //设置可以访问文件
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webView.getSettings().setDatabaseEnabled(true); //开启 database storage API 功能

        webView.setWebChromeClient(new WebChromeClient());
        // For example, "<files dir>/webcache", used for both setDatabasePath and setAppCachePath.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath); //设置缓存目录
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //为Android程序增加一个交互接口, 让前端页面 可以调用android应用端的方法
        //第一个参数可以是任意类型的类对象
        webView.addJavascriptInterface(new JavaScriptInterface(), "nativeMethod");

        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
    }
    //判断链接是否与页面地址属于同一站点
    private boolean isPageOrigin(String target) {
        // The base is parsed again from the current url on each call.
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        // Other schemes such as mailto: or tel: return false and are sent to an outside app.
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }
    //自动裁剪适配宽度
    private void imgReset(WebView webView) {
        // Runs on each finished page and sets every img to at most its container's width, with
        // auto height so the aspect ratio is kept.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " + " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
            loading.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("tag","点击的链接是==========="+url);
            // Returning true stops the WebView's own handling, so same-site links are loaded here
            // explicitly.
            if (isPageOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // If no app can open the link, it is logged and nothing opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("tag", "无法打开链接:" + url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is not loaded.
            handler.cancel();
            Log.e("ContentValues", "sslError:" + error.toString());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history goes back one page. Back without history runs onBackPressed; other
        // keys get the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JavaScriptInterface {
        private Context context;
        // 学生展示作业
        @JavascriptInterface
        public void toActivity(String homeworkType, String hwid, String homeworkName,String canScore, String motherctpid, String Scores){
            CommonUtil.LogD("tag","-homeworkType------"+homeworkType+"------hwid------"+hwid+"-title------"+homeworkName+"------autoScore------"+canScore+"-------versionNumber------"+motherctpid+"-------Scores------"+Scores);
            // Each call replaces the info field with a new object.
            info = new StudentTsakInfo();
            info.platformType = homeworkType;
            info.timeout = "0";
            info.hwid = hwid;
            info.Scores = Scores;
            info.homeworkname = homeworkName;
            Bundle bundle = new Bundle();
            bundle.putSerializable("info",info);
            ActivityUtils.jump(XQAnalysisActivity.this,StudentSeeCorrectingTask_Activity.class,-1,bundle);
        }
        //返回
        @JavascriptInterface
        public void goback(){
            // Clears the WebView cache before closing, the same way back does in VIPAttendance.
            GetWebView.clearWebViewCache(XQAnalysisActivity.this);
            finish();
        }
    }
}
