/*
 * Shows a student one graded homework. It reads a StudentTsakInfo from the intent extras, shows
 * its name and score, and asks StudentTaskBo for the question data. The result comes back through
 * over(), which fills the answer web view when platformType is "2" and builds the per-question
 * view into the list according to the timeout flag. For platformType "2", the lilay_type button
 * switches between the question pane and the answer pane.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.util.WebViewSetting;
import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.List;

/**
 * 学生查看已批改作业
 */
public class StudentSeeCorrectingTask_Activity extends BaseActivity implements View.OnClickListener, StudentTaskBo.CSSGetStuHWQInfo {
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	StudentTaskHView pgTaskHView;
	StudentTimeOutTaskView studentTimeOutTaskView;

	@InjectView(click = "onClick", id = R.id.but_submit)
	private Button submit;
	@InjectView(id = R.id.abpl_list)
	private LinearLayout list;
	@InjectView(click = "onClick", id = R.id.lilay_type)
	private LinearLayout lilaytype;// 切换按钮
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;

	@InjectView(id = R.id.img_type)
	private ImageView imgtype;// 切换按钮
	@InjectView(id = R.id.web_content)
	private WebView webView;// 答案
	@InjectView(id = R.id.scvi_an)
	private ScrollView answer;// 滚动条
	@InjectView(id = R.id.relay_question)
	private RelativeLayout question;// 题目

	StudentTsakInfo info;
	Bundle bundle;
	String accounts, hwid, name;
	StudentTaskBo studentTaskBo;

	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.tvi_top)
	private TextView scroce;

	/**
	 * True while the question pane is shown; it starts true to match the right1 image set in
	 * initView, and each tap on lilay_type flips it.
	 */
	Boolean isBoolean = true;// 是否显示题目

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.correctingtask_horizontalactivity);
		// Runs after setContentView so the layout's views are in place before initView uses them.
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		submit.setVisibility(View.GONE);

		bundle = this.getIntent().getExtras();
		// A missing "info" extra makes the following field reads fail, so callers must always put
		// it in the intent.
		info = (StudentTsakInfo) bundle.getSerializable("info");

		name = info.homeworkname;
		hwid = info.hwid;
		imgtype.setBackgroundResource(R.drawable.right1);
		// For any platform type other than "2", only the answer pane is shown and the toggle is
		// hidden; over() also skips loading the web view for these.
		if (!"2".equals(info.platformType)) {
			question.setVisibility(View.GONE);
			lilaytype.setVisibility(View.GONE);
			answer.setVisibility(View.VISIBLE);
		}
		header.setText(name);
		scroce.setText(info.Scores +"分");
		studentTaskBo = new StudentTaskBo(this, "YJYDB.db");
		// Passing this as the last argument makes the result arrive in over().
		studentTaskBo.getStuHWQInfo(this,hwid, "2", info.platformType,this);
		
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imgvi_back:
			this.finish();
			break;
		case R.id.lilay_type:// 切换按钮
			if(isBoolean){
				imgtype.setBackgroundResource(R.drawable.left1);
				answer.setVisibility(View.VISIBLE);
				question.setVisibility(View.GONE);
				isBoolean = false;
			}else{
				imgtype.setBackgroundResource(R.drawable.right1);
				answer.setVisibility(View.GONE);
				question.setVisibility(View.VISIBLE);
				isBoolean = true;
			}
			MobileUtil.hideWindow(this, lilaytype);
			break;
		}
	}

	public void loadwebview(String imgpath) {
		WebViewSetting.Setting(this, webView, imgpath);
	}
	
	/**
	 * Deletes the WebView databases and both cache directories; each directory is removed only if
	 * it exists.
	 */
	public void clearWebViewCache() {
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件

		File webviewCacheDir = new File(this.getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);

		// 删除webview 缓存目录

		File appCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
		if (appCacheDir.exists()) {

			deleteFile(appCacheDir);
		}

		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);

		}

	}

	/**
	 * Recurses into directories first, because a directory can only be deleted once it is empty.
	 */
	public void deleteFile(File file) {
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
	public void over(boolean success, String v, List<StudentTaskInfo> info1) {
		if(success){
			if("2".equals(info.platformType))
				loadwebview(v);
			if("0".equals(info.timeout))
				pgTaskHView = new StudentTaskHView(this, this, info1, list,info.platformType);
			else if("1".equals(info.timeout)){
				scroce.setVisibility(View.GONE);
				studentTimeOutTaskView = new StudentTimeOutTaskView(this, this, info1, list,info.platformType);
					
			}
		}
	}

}
