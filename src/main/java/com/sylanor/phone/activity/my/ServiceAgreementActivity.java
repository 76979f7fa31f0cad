/*
 * Shows the attendance service agreement page in a WebView. initView sets the header and passes
 * GetWebView the page address, built from Const.Url plus a fixed path, together with the loading
 * view. Leaving by the back button or the back key clears the WebView cache through GetWebView and
 * finishes.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.GetWebView;
import com.sylanor.phone.util.MobileLoadingUtil;

public class ServiceAgreementActivity extends BaseActivity {
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.web_attendance_service)
    WebView webView;
    private View loading;
    private static MobileLoadingUtil.LoadingHandler loadingHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceagreement_activity);
        ButterKnife.bind(this);
        initView();

    }

    public void initView(){
        // The loading view is looked up directly, not through ButterKnife, and handed to
        // GetWebView.
        loading = findViewById(R.id.view_loading);
        txtviHeader.setText(ActivityUtils.getString(this, R.string.vipattendance_agreement1));
        GetWebView.loadwebview(this, Const.Url + "coreapi/attendanceService/agreement.html", webView,
                loading);

    }

    @Override
    public void onBackPressed() {
        // The cache is cleared after the default back handling.
        super.onBackPressed();
        GetWebView.clearWebViewCache(this);
        finish();
    }

    @OnClick(R.id.imgvi_back)
    public void onClick(){
        // The back button takes the back key's path, so both clear the cache.
        onBackPressed();
    }
}
