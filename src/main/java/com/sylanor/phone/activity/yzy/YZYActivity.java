/*
 * Shows the homework entry screen, and what it shows depends on the saved "roleId". For roleId
 * "10" or "12", it asks StudentSubjectsBo for subjects. The result arrives in overSubjects, which
 * fills mGridView through YzyAdapter and opens StudentYZY when an item is clicked. For roleId "9",
 * it asks SelectSubjectsBo for courses, and over inflates one row per course into subjectslist;
 * each row opens YzyListActivity with that course's ids. Any other roleId loads nothing.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.adapter.yzy.YzyAdapter;
import com.sylanor.phone.bo.SelectSubjectsBo;
import com.sylanor.phone.bo.StudentSubjectsBo;
import com.sylanor.phone.model.wk.SubjectInfo;
import com.sylanor.phone.model.yzy.SubjectsInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class YZYActivity extends BaseActivity implements SelectSubjectsBo.CSSGetTeacherCourses,
		StudentSubjectsBo.CSSStudentSubjects, View.OnClickListener {
	@InjectView(id = R.id.txtvi_header)
	private TextView mHeader;
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView mBack;
	@InjectView(id = R.id.gv_home_work_main)
	private GridView mGridView;
	/**
	 * Created only in overSubjects, so initEvents must run after it is assigned or the listener
	 * call has no adapter.
	 */
	private YzyAdapter mAdapter;
	/**
	 * Read once in onCreate from ShareUtils, before initView branches on it.
	 */
	String userType;
	@InjectView(id = R.id.view_loading)
	private LinearLayout loading;//正在加载页面
	@InjectView(id = R.id.linlay_nocontent)
	private LinearLayout nocontent;//没有选修课的布局
	@InjectView(id = R.id.lilay_subjectslist)
	private LinearLayout subjectslist;//老师课程的布局
	SelectSubjectsBo selectSubjectsBo;
	StudentSubjectsBo studentSubjectsBo;
	@InjectView(id = R.id.gv_subjects)
	private GridView tGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_work_activity);
		mHeader.setText(ActivityUtils.getString(YZYActivity.this, R.string.yzy_title));
		userType=ShareUtils.getString("roleId","");
		mBack.setVisibility(View.VISIBLE);
		initView();
	}

	public void initView() {
		// The two branches use different views: this one hides the course grid tGridView and
		// leaves mGridView for the subject adapter, while the "9" branch shows loading, hides
		// mGridView and fills subjectslist.
		if("10".equals(userType)||"12".equals(userType)){
			tGridView.setVisibility(View.GONE);
			studentSubjectsBo =new StudentSubjectsBo(this, "YJYDB.db");
			// Passes "-1" as the first argument, and this activity as the callback, so the result
			// comes back through overSubjects.
			studentSubjectsBo.getStudentSubjects(this,"-1",this);
		}else if("9".equals(userType)){
			loading.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			selectSubjectsBo =new SelectSubjectsBo(this, "YJYDB.db");
			selectSubjectsBo.getTeacherCourses(YZYActivity.this,this);
		}

	}

	private void initEvents() {
		mAdapter.setOnCustomItemClick(new OnCustomItemClick<SubjectInfo>() {
			@Override
			public void onCustomClick(SubjectInfo info, int position) {
				Bundle bundle=new Bundle();
				bundle.putString("id",info.getCommonSubjectId());
				ActivityUtils.jump(YZYActivity.this,StudentYZY.class,-1,bundle);
			}
		});

	}

	@Override
	public void over(boolean success, List<SubjectsInfo> data) {
		if(success){
			// A null list ends loading and shows the no-content layout; an empty non-null list
			// goes to setData, which adds no rows and only hides loading.
			if(data==null){
				loading.setVisibility(View.GONE);
				nocontent.setVisibility(View.VISIBLE);
				return;
			}
			setData(data);
		}

	}
	public  void setData(List<SubjectsInfo> subjectsInfo){
		// One Bundle is shared by every row's listener, and each click overwrites the same four
		// keys before jumping, so the extras always match the row clicked last.
		final Bundle bundle =new Bundle();
		TextView nameView;
		TextView subjectView;
		for(int i=0;i < subjectsInfo.size();i++){
			View item = LayoutInflater.from(this).inflate(R.layout.subjects_item, null);
			nameView =(TextView)item.findViewById(R.id.tev_subjectnane);
			subjectView =(TextView)item.findViewById(R.id.tev_sjname);
			nameView.setText(subjectsInfo.get(i).getCustomName());
			String subject =subjectsInfo.get(i).getSubjectName();
			// The empty check runs first because "".equals(null) is false, so a null name still
			// reaches the second test. Null or empty names show the fixed label; any other name
			// shows only its first character, e.g. "ABC" shows "A".
			if("".equals(subject)||subject == null){
				subjectView.setText("优");
			}else {
				subject =subject.substring(0,1);
				subjectView.setText(subject);
			}
			// The tag stores the row index, and the click handler casts it back to int to look up
			// the matching SubjectsInfo.
			nameView.setTag(i);
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					bundle.putString("subjectId", subjectsInfo.get((int) view.getTag()).getSubjectId());
					bundle.putString("id", subjectsInfo.get((int) view.getTag()).getId());
					bundle.putString("gradeId", subjectsInfo.get((int) view.getTag()).getGradeId());
					bundle.putString("subjectName", subjectsInfo.get((int) view.getTag()).getSubjectName());
					ActivityUtils.jump(YZYActivity.this,
							YzyListActivity.class, -1,
							bundle);
				}
			});
			subjectslist.addView(item);
		}
		// Hidden only after every row has been added to subjectslist.
		loading.setVisibility(View.GONE);
	}
	@Override
	public void overSubjects(boolean success, List<SubjectInfo> sub) {
		if(success){
			mAdapter = new YzyAdapter(YZYActivity.this, sub);
			mGridView.setAdapter(mAdapter);
			initEvents();
		}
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
		finish();

	}
	
}
