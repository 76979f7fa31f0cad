/*
 * Shows one student's homework for grading as a single vertical list of answer items built by
 * PGTaskView. initView reads the intent extras and requests the page from CorrectingTaskBo, and
 * the result arrives in over(istrue, list), which builds the list and, unless type is "2", totals
 * the item scores into the header. When PGTaskView reports a question through over(istotor, qid,
 * standardScores), the score editor opens; confirming calls markAnswer, whose callback clears the
 * list and reloads the page. Submit sends the total through saveReviewAnswer and closes with
 * RESULT_OK once the save succeeds.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.CorrectingTaskBo;
import com.sylanor.phone.model.yzy.PGTaskVerticalInfo;
import com.sylanor.phone.model.yzy.PGTaskVerticalList;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class CorrectingTask_VerticalActivity extends BaseActivity implements View.OnClickListener,CorrectingTaskBo.CSSASAnswerPage,PGTaskView.CSSMySDPGTask,CorrectingTaskBo.CSSMarkAnswer,CorrectingTaskBo.CSSSaveReviewAnswer {
	@InjectView(click="onClick",id = R.id.imgvi_back)
	private ImageView back;
	@InjectView(click="onClick",id = R.id.but_submit)
	private Button submit;
	@InjectView(click="onClick",id = R.id.tv_comm_cancel)
	private TextView cancel;
	@InjectView(id = R.id.tev_score)
	private EditText score;
	@InjectView(click="onClick",id = R.id.tv_comm_confirm)
	private TextView confirm;
	@InjectView(id = R.id.tev_note)
	private EditText note;
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(click="onClick",id = R.id.lilay_colse)
	private LinearLayout colse;
	@InjectView(id = R.id.lilay_edit)
	private LinearLayout edit;
	@InjectView(id = R.id.abpl_verticallist)
	private LinearLayout list;
	@InjectView(id = R.id.tvi_top)
	private TextView scroce;
	CorrectingTaskBo correctingTaskBo;
	PGTaskView pgTaskView;
	Bundle bundle;
	/**
	 * standardScores is the maximum for the question being edited and serves as the upper bound in
	 * the confirm check.
	 */
	String type,hwid,name,accounts,qustionid,standardScores;
	/**
	 * Sum of the scores field of every item, set by getScroce and sent when submit is pressed.
	 */
	int StatScores;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.correctingtask_verticalactivity);
		initView();
	}

	public void initView() {
		bundle=getIntent().getExtras();
		name=bundle.getString("name");
		hwid=bundle.getString("hwid");
		accounts=bundle.getString("accounts");
		type=bundle.getString("type");
		header.setText(name);
		// For type "2" the stored total from the extras is shown and submit is hidden; for other
		// types submit keeps its layout visibility.
		if ("2".equals(type)) {
			submit.setVisibility(View.GONE);
			scroce.setText(bundle.getString("scores")+"分");
		}
		correctingTaskBo=new CorrectingTaskBo(this, "YJYDB.db");
		correctingTaskBo.auditStudentAnswerPage(this, accounts, hwid, this);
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
			// Sends the total from the last getScroce call, which runs again after each reload.
			correctingTaskBo.saveReviewAnswer(this,accounts,hwid, StatScores+"", this);
			break;
		case R.id.tv_comm_confirm:
			String posts=score.getText().toString().trim();
			if (Validate.isEmpty(posts)) {
				ToastManager.instance().show(this, ActivityUtils.getString(this, R.string.nonull));
				return;
			}
			// Rejects a score above the question's maximum; with standardScores "5", entering "6"
			// shows the toast and keeps the editor open.
			if (Integer.parseInt(posts)>Integer.parseInt(standardScores)) {
				ToastManager.instance().show(this, "设置分数不能超过本题分数");
				return;
			}
			edit.setVisibility(View.GONE);
			// The markAnswer callback is over(boolean), which rebuilds the list so the new score
			// appears in the total.
			correctingTaskBo.markAnswer(this, accounts, hwid, qustionid, posts, "", this);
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

	@Override
	public void over(boolean istrue, List<PGTaskVerticalInfo> list) {
		if (istrue) {
			// The list parameter holds the data and this.list is the container the views are added
			// to.
			pgTaskView = new PGTaskView(this, list, this.list, type, this);
			if (!"2".equals(type)) {
				getScroce();
			}
		}
	}
	/**
	 * Adds up the scores field of every entry in every item's list; for example, entries "4" and
	 * "6" give 10, shown as "10分".
	 */
	public void getScroce(){
		int sum=0;
		List<PGTaskVerticalInfo> listbig = pgTaskView.getData();
		for (int i = 0; i <listbig.size(); i++) {
			List<PGTaskVerticalList> list2=listbig.get(i).list;
			for (int j = 0; j < list2.size(); j++) {
				sum+=Integer.parseInt(list2.get(j).scores);
			}
		}
		StatScores=sum;
		scroce.setText(sum+"分");
	}
	@Override
	public void over(boolean istotor, String qid, String standardScores) {
		if (istotor) {
			qustionid=qid;
			this.standardScores=standardScores;
			// The editor is not prefilled, so it keeps whatever text was last typed into it.
			edit.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void over(boolean istrue) {
		// Removes the old views before the reload so that the rebuilt list replaces them rather
		// than adding to them.
		list.removeAllViews();
		correctingTaskBo.auditStudentAnswerPage(this, accounts, hwid, this);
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
