/*
 * Shows one student's homework for grading, with a WebView of the question content and a scroll
 * view of answer items that the header toggle swaps between. initView reads the intent extras and
 * asks CorrectingTaskBo for the page, and the result comes back through over(istrue, listbig,
 * strName, strContent), which loads the web content, builds a PGTaskHView into the list container
 * and, unless type is "2", totals the scores and shows submit. When PGTaskHView reports a question
 * through over(istotor, qid, score), the score editor opens; confirming calls markAnswer, whose
 * callback clears the list and requests the page again so the total is recomputed. Submit sends
 * the total through saveReviewAnswer and closes with RESULT_OK once the save succeeds.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.util.WebViewSetting;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.Edittaskactivity_Taskdtk_Adapter;
import com.sylanor.phone.bo.CorrectingTaskBo;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.model.yzy.PGTaskHorizontalHwhqListInfo;
import com.sylanor.phone.model.yzy.PGTaskHorizontalListInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CorrectingTask_HorizontalActivity extends BaseActivity implements View.OnClickListener,CorrectingTaskBo.CSSASAnswerHPage,PGTaskHView.CSSMySDPGTask,CorrectingTaskBo.CSSMarkAnswer,CorrectingTaskBo.CSSSaveReviewAnswer {
	@InjectView(click="onClick",id = R.id.imgvi_back)
	private ImageView back;
	@InjectView(click="onClick",id = R.id.but_submit)
	private Button submit;
	@InjectView(click="onClick",id = R.id.tv_comm_cancel)
	private TextView cancel;
	@InjectView(click="onClick",id = R.id.tv_comm_confirm)
	private TextView confirm;
	@InjectView(id = R.id.tev_score)
	private EditText edscore;
	@InjectView(id = R.id.tev_note)
	private EditText note;
	@InjectView(id = R.id.tvi_top)
	private TextView scroce;
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.scvi_an)
	private ScrollView answer;
	@InjectView(id = R.id.img_type)
	private ImageView imgtype;
	@InjectView(click="onClick",id = R.id.lilay_colse)
	private LinearLayout colse;
	@InjectView(id = R.id.lilay_edit)
	private LinearLayout edit;
	@InjectView(id = R.id.abpl_list)
	private LinearLayout list;
	@InjectView(click="onClick",id = R.id.lilay_type)
	private LinearLayout lilaytype;
	@InjectView(id = R.id.relay_question)
	private RelativeLayout question;
	@InjectView(id = R.id.web_content)
    private WebView webView;
	/**
	 * Created in initView and used by every later request, so any load, mark or save call needs
	 * initView to have run first.
	 */
	CorrectingTaskBo correctingTaskBo;
	PGTaskHView pgTaskHView;
	Bundle bundle;
	/**
	 * score holds the maximum for the question being edited; over(istotor, qid, score) sets it and
	 * the confirm check uses it as the upper bound.
	 */
	String type,hwid,name,accounts,qustionid,score;
	/**
	 * Sum of every item's studentScore, recomputed by getScroce and sent as the review total when
	 * submit is pressed.
	 */
	int StatScores;
	Edittaskactivity_Taskdtk_Adapter mAdapter;
	List<AddTopicInfo> listinfo=new ArrayList<AddTopicInfo>() ;
	/**
	 * True while the question pane is showing, which matches the right1 icon set in initView.
	 */
	Boolean isBoolean=true;
	AddTopicInfo addTopicInfo;
	/**
	 * Appended to getFilesDir() in clearWebViewCache to find the directory to remove.
	 */
	private final static String APP_CACAHE_DIRNAME = "/webcache";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.correctingtask_horizontalactivity);
		initView();
	}

	public void initView() {
		// Submit stays hidden until the page has loaded, and for type "2" it is never shown.
		submit.setVisibility(View.GONE);
		imgtype.setBackgroundResource(R.drawable.right1);
		bundle=getIntent().getExtras();
		name=bundle.getString("name");
		hwid=bundle.getString("hwid");
		accounts=bundle.getString("accounts");
		type=bundle.getString("type");
		header.setText(name);
		if ("2".equals(type)) {
			scroce.setText(bundle.getString("scores")+"分");
			submit.setVisibility(View.GONE);
		}
		correctingTaskBo=new CorrectingTaskBo(this, "YJYDB.db");
		correctingTaskBo.auditStudentAnswerHPage(this, accounts, hwid, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			onBackPressed();
			break;
		case R.id.lilay_colse:
			edit.setVisibility(View.GONE);
			break;
		case R.id.tv_comm_cancel:
			edit.setVisibility(View.GONE);
			break;
		case R.id.but_submit:
			// Sends whatever total the last getScroce produced, so it reflects marks only after
			// the reload that follows markAnswer.
			correctingTaskBo.saveReviewAnswer(this,accounts,hwid, StatScores+"", this);
			break;
		case R.id.tv_comm_confirm:
			// Submit is hidden while a mark is pending; the reload triggered by the markAnswer
			// callback shows it again for types other than "2".
			submit.setVisibility(View.GONE);
			String posts=edscore.getText().toString().trim();
			if (Validate.isEmpty(posts)) {
				ToastManager.instance().show(this, ActivityUtils.getString(this, R.string.nonull));
				return;
			}
			// Rejects a score above the question's maximum; with score "10", entering "12" shows
			// the toast and keeps the editor open.
			if (Integer.parseInt(posts)>Integer.parseInt(score)) {
				ToastManager.instance().show(this, "设置分数不能超过本题分数");
				return;
			}
			edit.setVisibility(View.GONE);
			// The markAnswer callback is over(boolean), which rebuilds the list from the server
			// data.
			correctingTaskBo.markAnswer(this, accounts, hwid, qustionid, posts, "", this);
			break;
		case R.id.lilay_type:
			// toggle between the answer and the question view
			if (isBoolean) {
				imgtype.setBackgroundResource(R.drawable.left1);
				answer.setVisibility(View.VISIBLE);
				question.setVisibility(View.GONE);
				isBoolean=false;
			}else {
				imgtype.setBackgroundResource(R.drawable.right1);
				answer.setVisibility(View.GONE);
				question.setVisibility(View.VISIBLE);
				isBoolean=true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobileUtil.hideWindow(this, back);
		finish();
	}

	public void loadwebview(String content) {
        WebViewSetting.Setting(this, webView, content);
	}

	/**
	 * Deletes the WebView databases, then recursively removes the cache directory under
	 * getCacheDir() and the APP_CACAHE_DIRNAME directory under getFilesDir().
	 */
	public void clearWebViewCache(){
		try {
			this.deleteDatabase( "webview.db" );
			this.deleteDatabase( "webviewCache.db" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File( this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME );
		File webviewCacheDir = new File( this.getCacheDir().getAbsolutePath() + "/webviewCache" );
		if( webviewCacheDir.exists() ){
			deleteFile( webviewCacheDir );
		}

		if( file.exists() ){
			deleteFile( file );
		}

	}

	/**
	 * Recurses into directories so their contents are removed first, because File.delete does not
	 * remove a directory that still has entries.
	 */
	public void deleteFile( File file ){
		if( file.exists() ){
			if( file.isFile() ){
				file.delete();
			}else if( file.isDirectory() ){
				File files[] = file.listFiles();
				for( int i = 0; i < files.length; i++ ){
					this.deleteFile( files[i] );
				}
			}
			// Runs for files and directories alike; for a directory it runs only after the loop
			// above has emptied it.
			file.delete();
		}
	}

	@Override
	public void over(boolean istrue, List<PGTaskHorizontalListInfo> listbig, String strName, String strContent) {
		if (istrue) {
			loadwebview(strContent);
			// Must be built before getScroce, which reads its items through pgTaskHView.getData().
			pgTaskHView = new PGTaskHView(this, listbig, list, type, this);
			if (!"2".equals(type)) {
				getScroce();
				submit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds up studentScore over every hwhqList entry of every item; for example, one item scored
	 * "3" and "5" plus another scored "2" gives 10, shown as "10分".
	 */
	public void getScroce(){
		int sum=0;
		List<PGTaskHorizontalListInfo> listbig = pgTaskHView.getData();
		for (int i = 0; i <listbig.size(); i++) {
			List<PGTaskHorizontalHwhqListInfo> list2=listbig.get(i).hwhqList;
			for (int j = 0; j < list2.size(); j++) {
				sum+=Integer.parseInt(list2.get(j).studentScore);
			}
		}
		StatScores=sum;
		scroce.setText(sum+"分");
	}
	@Override
	public void over(boolean istotor, String qid, String score) {
		if (istotor) {
			qustionid=qid;
			this.score=score;
			// Prefills the editor with the question's full score as the default mark.
			edscore.setText(score);
			edit.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void over(boolean istrue) {
		// Clears the old item views before the reload so that the new PGTaskHView does not add a
		// second copy; this runs whether or not the mark succeeded.
		list.removeAllViews();
		correctingTaskBo.auditStudentAnswerHPage(this, accounts, hwid, this);
	}

	@Override
	public void overSave(boolean istrue) {
		 if (istrue) {
			// Tells the calling screen that the review was saved.
			setResult(RESULT_OK);
			finish();
		}
	}
}
