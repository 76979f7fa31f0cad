/*
 * Shows one homework's question groups to a student or a parent and records the student's answers.
 * onCreate stamps a start time, and initView reads the lxModel from the intent extras, clears the
 * local submit table, shows or hides the timer and submit button by user type, and requests the
 * question data. That data comes back through over(boolean, String, List), which builds a
 * StudentDoHomeworkView in the list container and loads the HTML. The back button stores the
 * answers locally for students, and the submit button sends them; over(boolean) closes the screen
 * on success. Images and video chosen on other screens return through onActivityResult and the
 * "palette" broadcast, which use the "imgid" and "questionid" values in ShareUtils to find the
 * current question's image views.
 */
package com.sylanor.phone.activity.lx;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.util.WebViewSetting;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.MyPopuptWindow;
import com.sylanor.phone.activity.yzy.StudentDoHomeworkView;
import com.sylanor.phone.bo.StudentSubmitTaskBo;
import com.sylanor.phone.bo.StudentTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.lx.lxModel;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.SelectPictureUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户作业界面
 */
public class ParentHomeworkActivity extends BaseActivity implements
		View.OnClickListener, StudentTaskBo.CSSGetStuHWQInfo, StudentSubmitTaskBo.CSSSubmitHW {
	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;// 返回按钮
	@InjectView(id = R.id.abpl_list)
	private LinearLayout list;// 题型集合
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.web_content)
	private WebView webView;// 显示题目的WebView
	@InjectView(id = R.id.lilay)
	private LinearLayout lilay;
	@InjectView(id = R.id.scvi_an)
	private RelativeLayout answer;
	@InjectView(id = R.id.img_type)
	private ImageView imgtype;
	@InjectView(id = R.id.lilay_type, click = "onClick")
	private LinearLayout lilaytype;
	@InjectView(id = R.id.but_submit, click = "onClick")
	private Button submit;
	@InjectView(id = R.id.myChronometer)
	private Chronometer timer;// 计时器
	@InjectView(id = R.id.relay_question)
	private RelativeLayout question;

	StudentTaskBo studentTaskBo;
	StudentSubmitTaskBo studentSubmitTaskBo;
	StudentDoHomeworkView studentTimeOutTaskView;
	String name;// 作业名称
	String hwid;// 作业ID
	String html;
	private Fragment mContent;
	lxModel info;

	/**
	 * State of the question/answer switch: while true, the next tap shows the answer pane and
	 * hides the question pane, then sets it false; the following tap reverses both.
	 */
	Boolean isBoolean = true;

	MyPopuptWindow myPopuptWindow;

	Bundle savedInstanceState;
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * StartTime is set once in onCreate, while EndTime and AllSecond are filled each time the
	 * student leaves or submits; AllSecond holds whole seconds as text, as produced by timerStop.
	 */
	String EndTime;
	String StartTime;
	String AllSecond = "0";
	/**
	 * Shared by StartTime and EndTime so both stamps have the same shape, with four spaces between
	 * the date and the time.
	 */
	SimpleDateFormat sDateFormat;
	String json;
	Bundle bundle;
	/**
	 * The image or video file most recently prepared in onActivityResult and handed to
	 * MyPopuptWindow for upload.
	 */
	File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentdohomeworkactivity);
		this.savedInstanceState = savedInstanceState;
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss",
				Locale.getDefault());
		// Taken before initView starts the data request, so the start time marks when the screen
		// opened, not when the questions arrived.
		StartTime = sDateFormat.format(new java.util.Date());

		initView();
	}

	public void initView() {
		imgtype.setBackgroundResource(R.drawable.right1);
		// Registered here and unregistered only in onBackPressed; Android throws if a receiver
		// that is not registered is unregistered, so the two calls must stay paired.
		receiveBroadCast = new ReceiveBroadCast();
		// 动态注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("palette");
		registerReceiver(receiveBroadCast, filter);

		studentTaskBo = new StudentTaskBo(ParentHomeworkActivity.this, "YJYDB.db");//获取作业题内容本地数据库实例化
		studentSubmitTaskBo = new StudentSubmitTaskBo(this, "YJYDB.db");//提交作业本地数据库实例化
		// 删除表数据
		studentSubmitTaskBo.delSvrlist();

		// Expects the extras to carry an lxModel under "info"; every later step in this method
		// reads its fields.
		bundle = getIntent().getExtras();
		info = (lxModel) bundle.getSerializable("info");

		// A student's timer runs only when the model's AllSecond is "0"; otherwise it is hidden. A
		// parent ("12") sees neither the timer nor the submit button, and any other user type
		// keeps the layout's defaults.
		if ("10".equals(Setting.usertype)) {// 学生
			if ("0".equals(info.getAllSecond())) {// 没有作答时间
				timer.start();// 计时器开始工作
			} else {// 已经作答,隐藏
				timer.setVisibility(View.GONE);
			}
		} else if ("12".equals(Setting.usertype)) {// 家长
			timer.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
		}
		name = info.getHomeworkname();
		hwid = info.getHwid();
		// For any platform type other than "2", only the answer pane is shown and the switch is
		// hidden, so isBoolean is never toggled. With "2", the question pane and the switch stay
		// as laid out.
		if (!"2".equals(info.getPlatformType())) {
			question.setVisibility(View.GONE);
			lilaytype.setVisibility(View.GONE);
			answer.setVisibility(View.VISIBLE);
		}
		// The header is set before the request below, whose result arrives later through
		// over(boolean, String, List).
		header.setText(name);
		// 查询此试卷下所有题型
		studentTaskBo.getStuHWQInfo(ParentHomeworkActivity.this, hwid, "2",
				info.getPlatformType(), this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:// 返回按钮
			if ("10".equals(Setting.usertype)) {// 学生
				// The timer is stopped before its text is read, so AllSecond and EndTime describe
				// the same moment; the answers are then saved locally, and the caller gets
				// RESULT_OK before the screen closes.
				AllSecond = timerStop();// 返回作答时间并停止计时
				EndTime = sDateFormat.format(new java.util.Date());// 获取当前系统时间
				json = getAnswer();
				studentSubmitTaskBo.saveHomeWorkinfo(ParentHomeworkActivity.this,
						hwid, StartTime, EndTime, AllSecond,
						info.getPlatformType(), json);// 保存作答答案记录
				setResult(RESULT_OK);
				onBackPressed();
			} else if ("12".equals(Setting.usertype)) {
				onBackPressed();
			}
			break;
		case R.id.but_submit:// 做完作答
			// Collects the same data as the student's back path but sends it with
			// submitHomeWorkinfo. The screen stays open until over(boolean) reports success, so a
			// failed submit leaves the user here with the timer already stopped.
			AllSecond = timerStop();// 返回作答时间并停止计时
			EndTime = sDateFormat.format(new java.util.Date());// 获取当前系统时间
			json = getAnswer();
			studentSubmitTaskBo.submitHomeWorkinfo(ParentHomeworkActivity.this,
					hwid, StartTime, EndTime, AllSecond, info.getPlatformType(),
					json, this);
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
			MobileUtil.hideWindow(ParentHomeworkActivity.this, lilaytype);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取作答时间并停止计时
	 * 
	 * @return String 作答时间
	 */
	public String timerStop() {
		timer.stop();
		String text = timer.getText().toString();
		// The chronometer text is read as minutes and seconds, or hours, minutes and seconds, for
		// example "02:15" becomes 2 * 60 + 15 = 135.
		String[] times = text.split(":");
		// Each part is folded in base 60, so a three-part text such as "01:02:03" gives
		// ((0*60+1)*60+2)*60+3 = 3723. A part that is not a number throws NumberFormatException.
		int txt = 0;
		for (String t : times) {
			txt = txt * 60 + Integer.parseInt(t.trim());
		}

		// Returned as decimal text to match the String field AllSecond.
		return txt + "";
	}

	// 加载WebView
	public void loadwebview(String html) {
		WebViewSetting.Setting(ParentHomeworkActivity.this, webView, html);//通过此类实例化 WebView
	}

	// 清除webview缓存
	public void clearWebViewCache() {
		// Any exception from removing the databases is printed, and the directory cleanup below
		// still runs.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Two locations are cleared: files/webcache and cache/webviewCache. Each is removed
		// recursively only if it exists.
		File filesDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}

		if (filesDir.exists()) {
			deleteFile(filesDir);
		}
	}

	// 递归删除 文件/文件夹
	public void deleteFile(File file) {

		// Works depth first: a directory's children are deleted before the directory itself,
		// because File.delete fails on a non-empty directory. For a plain file, the second delete
		// repeats the first and only returns false.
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

	/**
	 * Appended straight to the files-dir path, so it needs its leading slash.
	 */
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
		// On success, the fetched groups, the list container, the platform type, lilay and hwid go
		// to a StudentDoHomeworkView, and the HTML is loaded only when it is non-empty. On failure
		// nothing on screen changes.
		if (over) {// 成功返回试卷 里面的题型
			studentTimeOutTaskView = new StudentDoHomeworkView(
					ParentHomeworkActivity.this, list, this.list,
					info.getPlatformType(), lilay,hwid);
			if (!Validate.isEmpty(html)) {// 展示题目的html不为空时才调用该方法
				loadwebview(html);// 加载WebView
			}
		}
	}

	public String getAnswer() {
		// Serializes every row in the local submit table, which initView emptied, so it holds only
		// rows written since this screen opened.
		String json = JsonUtil.createJsonString(studentSubmitTaskBo.getSvrlist());
		return json;
	}

	/**
	 * 提交做完作答后调用此方法
	 * 
	 * @param over
	 *            是否提交成功
	 */
	@Override
	public void over(boolean over) {
		// onBackPressed also unregisters the receiver and finishes, so the result set just before
		// it reaches the caller.
		if (over) {// 提交成功
			setResult(RESULT_OK);
			onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 0 (camera and local picture) depend only on data being non-null and
		// ignore resultCode. Code 4 needs RESULT_OK, and code 106 handles video.
		switch (requestCode) {
		case 1:// 相机
			if (data != null) {
				Uri uri = data.getData();
				String path = SelectPictureUtils.getInstance().getPath(
						ParentHomeworkActivity.this, uri);
				int imgid = ShareUtils.getInt("imgid", -1);
				String questionid = ShareUtils.getString("questionid", "-1");
				ImageView img1 = (ImageView) findViewById(imgid);
				// The three views of one question have ids imgid, imgid*2 and imgid*3; for
				// example, imgid 7 gives 7, 14 and 21. The first view is shown and the other two
				// are hidden.
				ImageView img2 = (ImageView) findViewById(imgid * 2);
				ImageView img3 = (ImageView) findViewById(imgid * 3);
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				// The target name is account_hwid_questionid.jpg under Setting.IMAGE_PATH, so a
				// new picture for the same question replaces the previous one.
				String pics = Setting.IMAGE_PATH
						+ ShareUtils.getString("accounts", "") + "_" + hwid
						+ "_" + questionid + ".jpg";// 压缩
				// The picture is scaled to fit 320 by 480 before saving. If decoding returns null,
				// the view shows whatever file already exists at the target path.
				Bitmap bitmap = MobileUtil.readBitmapAutoSize(path, 320, 480);
				MobileUtil.saveImage(bitmap, pics);
				if (bitmap != null) {
					img1.setImageBitmap(bitmap);
					file = new File(pics);
				} else {
					file = new File(pics);
					img1.setImageBitmap(MobileUtil.loadBitmapByPath(pics));
				}
				System.out.println("file==============" + file);
				myPopuptWindow = new MyPopuptWindow(hwid, questionid, "1");
				myPopuptWindow.upLoadFile(ParentHomeworkActivity.this, file);
			}
			break;
		case 0:// 本地图片
			if (data != null) {
				Uri uri = data.getData();
				String path = SelectPictureUtils.getInstance().getPath(
						ParentHomeworkActivity.this, uri);
				int imgid = ShareUtils.getInt("imgid", -1);
				String questionid = ShareUtils.getString("questionid", "-1");
				ImageView img1 = (ImageView) findViewById(imgid);
				ImageView img2 = (ImageView) findViewById(imgid * 2);
				ImageView img3 = (ImageView) findViewById(imgid * 3);
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				String pics = Setting.IMAGE_PATH
						+ ShareUtils.getString("accounts", "") + "_" + hwid
						+ "_" + questionid + ".jpg";// 压缩
				Bitmap bitmap = MobileUtil.readBitmapAutoSize(path, 320, 480);
				MobileUtil.saveImage(bitmap, pics);
				if (bitmap != null) {
					img1.setImageBitmap(bitmap);
					file = new File(pics);
				} else {
					file = new File(pics);
					img1.setImageBitmap(MobileUtil.loadBitmapByPath(pics));
				}

				myPopuptWindow = new MyPopuptWindow(hwid, questionid,
						"1");
				myPopuptWindow.upLoadFile(ParentHomeworkActivity.this, file);
			}
			break;
		// Unlike codes 0 and 1, nothing is copied or saved here: the image is read straight from
		// the target path and then uploaded.
		case 4:
			if (resultCode == RESULT_OK) {
				int imgid = ShareUtils.getInt("imgid", -1);
				String questionid = ShareUtils.getString("questionid", "-1");
				ImageView img1 = (ImageView) findViewById(imgid);
				ImageView img2 = (ImageView) findViewById(imgid * 2);
				ImageView img3 = (ImageView) findViewById(imgid * 3);
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				String pics = Setting.IMAGE_PATH
						+ ShareUtils.getString("accounts", "") + "_" + hwid
						+ "_" + questionid + ".jpg";
				file = new File(pics);
				img1.setImageBitmap(MobileUtil.readBitmapAutoSize(pics, 320, 480));
				myPopuptWindow = new MyPopuptWindow(hwid, questionid, "1");
				myPopuptWindow.upLoadFile(ParentHomeworkActivity.this, file);
			}
			break;
		case 106:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					File file = null;
					Uri uri = data.getData();
					String videoname = ShareUtils.getString("videopath", "");
					try {
						// The picked video is copied into Setting.VIDEO_PATH under the name stored
						// as "videopath", in 1024-byte chunks, before its path is resolved for
						// upload.
						FileInputStream in = getContentResolver()
								.openAssetFileDescriptor(data.getData(), "r")
								.createInputStream();

						File outFile = new File(Setting.VIDEO_PATH, videoname);
						FileOutputStream out = new FileOutputStream(outFile);

						final int BUFFER_SIZE = 1024;
						final byte[] buffer = new byte[BUFFER_SIZE];
						for (int len = 0; (len = in.read(buffer)) > 0;) {
							out.write(buffer, 0, len);
						}
						in.close();
						out.close();
						uri = Uri.fromFile(new File(Setting.VIDEO_PATH
								+ videoname));
						String path2 = SelectPictureUtils.getInstance().getPath(
								ParentHomeworkActivity.this, uri);
						file = new File(path2);
					} catch (IOException e) {
					}
					// The stored video name is split on "_", and the third part up to its first
					// dot is passed to MyPopuptWindow; for example, "a_b_c.mp4" gives "c". A name
					// with fewer than three parts throws ArrayIndexOutOfBoundsException.
					String[] shex = videoname.split("_");
					String[] ftype = shex[2].split("\\.");
					myPopuptWindow = new MyPopuptWindow(hwid, ftype[0]);
					myPopuptWindow.upLoadFile(ParentHomeworkActivity.this, file);
				}
			} else if (resultCode == RESULT_CANCELED) {
				// On cancel, the view whose id is stored as "videoimgid" is hidden, and any file
				// behind the returned URI is deleted.
				ImageView img = (ImageView) findViewById(ShareUtils.getInt(
						"videoimgid", -1));
				img.setVisibility(View.GONE);
				if (data != null) {
					if (data.getData() != null) {
						String path = ParentHomeworkActivity.getRealFilePath(
								ParentHomeworkActivity.this, data.getData());
						File file = new File(path);
						file.delete();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据Uri得到文件的完整路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		// A URI with no scheme or the file scheme gives its path directly. A content URI gives the
		// _data column of the first row of the query. Any other scheme, a null URI, or an empty or
		// missing result gives null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobileUtil.hideWindow(ParentHomeworkActivity.this, back);
		unregisterReceiver(receiveBroadCast);
		finish();
	}

	/**
	 * An inner class, so it reads the activity's views and hwid directly. On "palette" it updates
	 * the same three views as onActivityResult and reloads the image from the standard path, but
	 * starts no upload.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("palette".equals(intent.getAction())) {
				int imgid = ShareUtils.getInt("imgid", -1);
				String questionid = ShareUtils.getString("questionid", "-1");
				ImageView img1 = (ImageView) findViewById(imgid);
				ImageView img2 = (ImageView) findViewById(imgid * 2);
				ImageView img3 = (ImageView) findViewById(imgid * 3);
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img1.setImageBitmap(MobileUtil.loadBitmapByPath(Setting.IMAGE_PATH
						+ ShareUtils.getString("accounts", "")
						+ "_"
						+ hwid
						+ "_" + questionid + ".jpg"));
			}
		}
	}
}
