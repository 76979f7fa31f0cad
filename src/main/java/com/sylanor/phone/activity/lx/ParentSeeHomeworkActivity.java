/*
 * Shows a finished homework to a parent as read-only. initView reads the lxModel from the extras,
 * shows the loading view, hides submit, fills the header and the score, and requests the question
 * data. The reply arrives in over(boolean, String, List), which counts the questions, loads the
 * HTML for platform "2", and builds StudentTaskHView when timeout is "0" or StudentTimeOutTaskView
 * when it is "1". The loading view is then hidden. The tev_look link opens
 * LearningSituationActivity with the model's fields.
 */
package com.sylanor.phone.activity.lx;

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
import com.sylanor.phone.activity.yzy.LearningSituationActivity;
import com.sylanor.phone.activity.yzy.StudentTaskHView;
import com.sylanor.phone.activity.yzy.StudentTimeOutTaskView;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.model.lx.lxModel;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.List;

/**
 * 家长查看作业界面
 */
public class ParentSeeHomeworkActivity extends BaseActivity implements
		View.OnClickListener, StudentTaskBo.CSSGetStuHWQInfo {
	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;// 返回按钮
	@InjectView(id = R.id.abpl_list)
	private LinearLayout list;// 题型集合
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.web_content)
	private WebView webView;// 显示题目的WebView
	@InjectView(id = R.id.lay_pare)
	private LinearLayout laypare;
	@InjectView(id = R.id.scvi_an)
	private ScrollView answer;
	@InjectView(id = R.id.view_loading)
	private View loading;
	@InjectView(id = R.id.img_type)
	private ImageView imgtype;
	@InjectView(id = R.id.lilay_type, click = "onClick")
	private LinearLayout lilaytype;
	@InjectView(id = R.id.but_submit, click = "onClick")
	private Button submit;
	@InjectView(id = R.id.relay_question)
	private RelativeLayout question;
	@InjectView(id = R.id.tev_num)
	private TextView tevnum;
	@InjectView(id = R.id.tev_look, click = "onClick")
	private TextView tevlook;
	@InjectView(id = R.id.tev_scores)
	private TextView tevscores;
	@InjectView(id = R.id.tvi_top)
	private TextView scroce;

	StudentTaskBo studentTaskBo;
	StudentTaskHView pgTaskHView;
	StudentTimeOutTaskView studentTimeOutTaskView;
	String name;// 作业名称
	String accounts;// 用户帐号
	String hwid;// 作业ID
	lxModel info;

	/**
	 * While true, the next tap on the switch shows the answer pane and hides the question pane;
	 * each tap flips it.
	 */
	Boolean isBoolean = true;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.correctingtask_horizontalactivity);
		initView();
	}

	public void initView() {
		// The loading view stays visible until over(boolean, String, List) reports success, so a
		// failed request leaves it on screen.
		loading.setVisibility(View.VISIBLE);
		submit.setVisibility(View.GONE);
		bundle = getIntent().getExtras();
		info = (lxModel) bundle.getSerializable("info");
		name = info.getHomeworkname();
		hwid = info.getHwid();
		imgtype.setBackgroundResource(R.drawable.right1);

		// The lay_pare panel is shown for every timeout value except "1".
		if(!"1".equals(info.getTimeout())){
			laypare.setVisibility(View.VISIBLE);
		}
		// For any platform type other than "2", only the answer pane is shown and the switch is
		// hidden.
		if (!"2".equals(info.getPlatformType())) {
			question.setVisibility(View.GONE);
			lilaytype.setVisibility(View.GONE);
			answer.setVisibility(View.VISIBLE);
		}
		header.setText(name);
		tevscores.setText(info.getScores());
		studentTaskBo = new StudentTaskBo(this, "YJYDB.db");
		studentTaskBo.getStuHWQInfo(ParentSeeHomeworkActivity.this, hwid, "2",
				info.getPlatformType(), this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			// Closes without setting a result.
			finish();
			break;
		case R.id.lilay_type:
			if (isBoolean) {
				imgtype.setBackgroundResource(R.drawable.left1);
				answer.setVisibility(View.VISIBLE);
				question.setVisibility(View.GONE);
				isBoolean = false;
			} else {
				imgtype.setBackgroundResource(R.drawable.right1);
				answer.setVisibility(View.GONE);
				question.setVisibility(View.VISIBLE);
				isBoolean = true;
			}
			MobileUtil.hideWindow(ParentSeeHomeworkActivity.this, lilaytype);
			break;
		case R.id.tev_look:
			// Passes "-1" for order and answerTime, and the jump uses -1 as its request code.
			Bundle bl = new Bundle();
			bl.putString("scores", info.getScores());
			bl.putString("order", "-1");
			bl.putString("answerTime", "-1");
			bl.putString("hwid", info.getHwid());
			bl.putString("title", info.getHomeworkname());
			bl.putString("AllSecond", info.getAllSecond());
			bl.putString("homeworktype", info.getPlatformType());
			ActivityUtils.jump(ParentSeeHomeworkActivity.this,
					LearningSituationActivity.class, -1, bl);
			break;
		default:
			break;
		}
	}

	// 加载WebView
	public void loadwebview(String html) {
		WebViewSetting.Setting(ParentSeeHomeworkActivity.this, webView, html);
	}

	// 清除webview缓存
	public void clearWebViewCache() {
		// Any exception from removing the databases is printed, and the directory cleanup still
		// runs.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File filesDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (filesDir.exists()) {
			deleteFile(filesDir);
		}
	}

	// 递归删除 文件/文件夹
	public void deleteFile(File file) {

		// Deletes children depth first so each directory is empty when it is deleted itself.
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

	private static final String APP_CACAHE_DIRNAME = "/webcache"; // web cache
																	// 目录

	/**
	 * 获取作业题调用接口成功后调用此方法
	 * 
	 * @param over
	 *            是否获取成功
	 * @param html
	 *            展示题目的html
	 * @param list
	 *            接口返回的摆放一份作业下所有题型的集合
	 * 
	 */
	@Override
	public void over(boolean over, String html, List<StudentTaskInfo> list) {
		if (over) {// 成功返回试卷 里面的题型
			// Sums questionslist sizes over all groups; for example, groups of 3 and 5 questions
			// show "8".
			int num = 0;
			for (int i = 0; i < list.size(); i++) {
				num += list.get(i).questionslist.size();
			}
			tevnum.setText(num + "");
			// Only platform "2" loads the HTML, and it does so without the empty check used
			// elsewhere.
			if ("2".equals(info.getPlatformType())) {
				loadwebview(html);// 加载WebView
			}
			// A timeout value other than "0" or "1" builds neither view, but the loading view is
			// still hidden below.
			if ("0".equals(info.getTimeout())) {
				pgTaskHView = new StudentTaskHView(
						ParentSeeHomeworkActivity.this,
						ParentSeeHomeworkActivity.this, list, this.list,
						info.getPlatformType());
			} else if ("1".equals(info.getTimeout())) {
				// An overdue homework ("1") hides the tvi_top view before the time-out view is
				// built.
				scroce.setVisibility(View.GONE);
				studentTimeOutTaskView = new StudentTimeOutTaskView(
						ParentSeeHomeworkActivity.this,
						ParentSeeHomeworkActivity.this, list, this.list,
						info.getPlatformType());
			}
			loading.setVisibility(View.GONE);
		}
	}
}
