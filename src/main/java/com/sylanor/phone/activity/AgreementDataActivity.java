/*
 * Shows one of two agreement pages in a WebView, chosen by the "type" string extra that
 * MainAgreementActivity sends ("1" or "2"). onCreate inflates the layout and binds the views, then
 * init sets the header and passes the page URL to loadwebview, which configures the WebView and
 * starts loading. A back press, from the device or the back icon, steps back through the WebView
 * history first. Only when no earlier page remains does it clear the web cache and finish.
 */
package com.sylanor.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MyWebViewClient;

public class AgreementDataActivity extends Activity {

    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.web_agree_content)
    WebView webAgreeContent;
    /**
     * Holds the "type" extra, which stays null if the launching intent carried none.
     */
    String type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreementdata);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and init relies on the bound txtviHeader and webAgreeContent.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        type = getIntent().getStringExtra("type");

        // Putting the literal first keeps a missing extra from throwing; any value other than "1"
        // or "2" leaves the header unset and loads nothing.
        if ("1".equals(type)){
            txtviHeader.setText("服务协议");
            loadwebview(Const.Url1 + "serverText.html");
        }else if ("2".equals(type)){
            txtviHeader.setText("隐私协议");
            loadwebview(Const.Url1 + "intimateText.html");
        }
    }

    @OnClick(R.id.imgvi_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MobileUtil.hideWindow(this, imgviBack);
        // For example, after a link is followed inside the agreement, the first back returns to
        // the agreement page and the second closes the activity.
        if (webAgreeContent.canGoBack()){
            webAgreeContent.goBack();
        }else {
            ActivityUtils.clearWebViewCache(this);
            finish();
        }
    }

    public void loadwebview(String url) {
        CommUtil.LogD("tag","url===============" + url);

        WebSettings webSettings = webAgreeContent.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webAgreeContent.getSettings().setJavaScriptEnabled(true);

        webAgreeContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webAgreeContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认的cache模式

        webAgreeContent.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webAgreeContent.getSettings().setDatabaseEnabled(true);  //开启 database storage API 功能

        // The database path and the app cache path both point to a "webcache" folder under the
        // app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        //设置数据库缓存路径
        webAgreeContent.getSettings().setDatabasePath(cacheDirPath);
        //设置 Application Caches 缓存目录
        webAgreeContent.getSettings().setAppCachePath(cacheDirPath);
        //开启 Application Caches 功能
        webAgreeContent.getSettings().setAppCacheEnabled(true);

        webAgreeContent.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式

        webAgreeContent.loadUrl(url);
        webAgreeContent.setWebViewClient(new MyWebViewClient(this));
    }

}
