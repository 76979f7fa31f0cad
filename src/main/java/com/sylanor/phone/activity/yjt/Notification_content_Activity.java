/*
 * Shows one notice as a web page loaded from a URL built from the "id" intent extra, and lets the
 * user sign it. initView reads the extras, creates the NotificationBo, loads the page and shows
 * the sign button only when "state" is "0". A tap on that button calls noticesReceived with this
 * activity as callback, so the answer comes back through over, which swaps the button for the
 * signed label. Back first walks the WebView's own history; only when none is left are the WebView
 * databases and cache folders deleted and the screen closed.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.NotificationBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MyWebViewClient;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;

/**
 * 消息公告界面
 */
public class Notification_content_Activity extends BaseActivity implements View.OnClickListener,NotificationBo.CSSnoticesReceived{
	/**
	 * Suffix added to getFilesDir(); loadwebview uses it as the database and app cache path and
	 * clearWebViewCache deletes the same folder, so both places must keep the same value.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;
	@InjectView(click = "onClick", id = R.id.imgvi_right)
	private ImageView imgvi_right;
	@InjectView(id = R.id.web_noti_content)
	private WebView webView;
	@InjectView(click = "onClick", id = R.id.but_noti_qs)
	private Button but_qs;

	@InjectView(id = R.id.tvi_top)
	private TextView tvi;

	/**
	 * Both come from the launching intent: id is appended to the notice URL and sent with the sign
	 * request, state only decides whether the sign button shows.
	 */
	String id;
	String state;
	NotificationBo notificationBo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_content);
		initView();
	}

	public void initView() {
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		state=intent.getStringExtra("state");
	     notificationBo=new NotificationBo(this, "YJYDB.db");
	     // With id "42" the page loaded is Api.contentUrl + "news/noticecontentApp.action?id=42";
	     // a missing extra makes Java append the text "null".
	     String mo = Api.contentUrl + "news/noticecontentApp.action?id=";
	     loadwebview(mo+id);

	     // The sign button shows for an unsigned notice ("0"). over(true) hides it and shows the
	     // signed label.
	     but_qs.setVisibility("0".equals(state) ? View.VISIBLE : View.GONE);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right-hand image is bound to this handler but its click does nothing.
		case R.id.imgvi_right:
			
			break; 
		case R.id.imgvi_back:
			onBackPressed();
			break;
		case R.id.but_noti_qs:
			// Passing this as callback routes the result to over(boolean).
			notificationBo.noticesReceived(this, id, this);
			break;
		default:
			break;
		} 

	}

	 @Override
	public void onBackPressed() {
		 MobileUtil.hideWindow(this, back);
			// Each back press first steps one page back inside the WebView; the cache is wiped and
			// the activity finished only when it has no history left.
			if(webView.canGoBack()){
			  webView.goBack();
		   }else{
			   clearWebViewCache();
			   finish();
		   }
	 }
	 
	 public void loadwebview(String path) {
		 CommUtil.LogD("tag", "通知地址是======"+path);
		WebSettings webSettings =webView.getSettings();  
		 webSettings.setLoadWithOverviewMode(true);
		    //开启JavaScript支持
		    webSettings.setJavaScriptEnabled(true);
		    webView.getSettings().setJavaScriptEnabled(true);
		    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高webView渲染的优先级
		    //默认缓存模式
		    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		    /***开启存储功能*****/
		    webView.getSettings().setDomStorageEnabled(true);
		     
		    /*** 数据库存储**************/
		    //开启数据库存储的权限,不设置的话不能使用数据库存储（localStorage为H5的本地存储方式）
		    webView.getSettings().setDatabaseEnabled(true);
		    // One folder serves as both the database path and the app cache path, which is why
		    // clearWebViewCache only needs to remove this one folder under files.
		    String dir = this.getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
		    webView.getSettings().setDatabasePath(dir); //设置数据库缓存路径
		    webView.getSettings().setAppCachePath(dir); //设置webview缓存路径
		    webView.getSettings().setAppCacheEnabled(true);
		    webView.getSettings().setDefaultTextEncodingName("utf-8");
		    webView.loadUrl(path); 
		    webView.setWebViewClient(new MyWebViewClient(this));
	 }
	 /**
	  * The two named databases are removed first; an exception there is printed and swallowed, so
	  * the folder cleanup below still runs.
	  */
	 public void clearWebViewCache(){
		  
		  //清理Webview缓存数据库
		    try {
		    	 deleteDatabase("webview.db");
		    	 deleteDatabase("webviewCache.db");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		     
		    //WebView 缓存文件
		    File appCacheDir = new File(this.getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
		    File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()+"/webviewCache");
		     
		    //删除webview 缓存目录
		    if(webviewCacheDir.exists()){
		        deleteFile(webviewCacheDir);
		    }
		    //删除webview 缓存 缓存目录
		    if(appCacheDir.exists()){
		        deleteFile(appCacheDir);
		    }
	  }
	  
	  /**
	     * 递归删除 文件/文件夹
	     */
	    public void deleteFile(File file) {
	 
	        // Depth-first: a folder is emptied by recursing into its entries before the final
	        // delete removes it. For webcache/a/b.txt, b.txt goes, then a, then webcache. Return
	        // values of delete are ignored, so a failure is silent.
	        if (file.exists()) {
	            if (file.isFile()) {
	                file.delete();
	            } else if (file.isDirectory()) {
	                File files[] = file.listFiles();
	                for (int i = 0; i < files.length; i++) {
	                    this.deleteFile(files[i]);
	                }
	            }
	            file.delete();
	        }
	    }


	@Override
	public void over(boolean flag) {
		// Only success changes the screen; on false the sign button stays visible so the user can
		// tap again.
		if (flag) {
			but_qs.setVisibility(View.GONE);
			tvi.setText(ActivityUtils.getString(this, R.string.already_sign));
		}

	}
	
	
}
