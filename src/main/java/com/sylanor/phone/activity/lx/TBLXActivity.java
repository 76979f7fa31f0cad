/*
 * Home screen for practice by subject. It asks StudentSubjectsBo for the student's subjects and
 * receives them in overSubjects, which fills the grid and attaches a click handler. Tapping a
 * subject opens PracticeActivity with that subject's id and name. The back button and back key
 * behave differently depending on the stored "roleId".
 */
package com.sylanor.phone.activity.lx;

import android.os.Bundle;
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
import com.sylanor.phone.bo.StudentSubjectsBo;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.model.wk.SubjectInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class TBLXActivity extends BaseActivity implements StudentSubjectsBo.CSSStudentSubjects, View.OnClickListener {

    @InjectView(id = R.id.txtvi_header)
    private TextView mHeader;

    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;

    @InjectView(id = R.id.view_loading)
    private LinearLayout loading;

    @InjectView(id = R.id.gv_subjects)
    private GridView tGridView;

    @InjectView(id = R.id.gv_home_work_main)
    private GridView mGridView;

    @InjectView(id = R.id.lilay_subjectslist)
    private LinearLayout subjectslist;

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView mBack;

    private YzyAdapter mAdapter;
    StudentSubjectsBo studentSubjectsBo;
    String userType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_work_activity);
        mHeader.setText(ActivityUtils.getString(this, R.string.yzy_title));
        // Hidden here by default; initView shows it again when roleId is "12".
        mBack.setVisibility(View.GONE);
        initView();
    }

    public void initView() {

        // An empty default for a missing "roleId" does not match "12", so the back button stays
        // hidden.
        userType = ShareUtils.getString("roleId", "");
        if ("12".equals(userType)) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }

        // Only mGridView gets an adapter, and tGridView stays hidden.
        tGridView.setVisibility(View.GONE);
        studentSubjectsBo = new StudentSubjectsBo(this, "YJYDB.db");
        // The result comes back through overSubjects, because this activity implements
        // CSSStudentSubjects.
        studentSubjectsBo.getStudentSubjects(this, "-1", this);
    }

    /**
     * Needs mAdapter to exist, so it is called only from overSubjects after the adapter is
     * created.
     */
    private void initEvents() {
        mAdapter.setOnCustomItemClick(new OnCustomItemClick<SubjectInfo>() {
            @Override
            public void onCustomClick(SubjectInfo subjectInfo, int index) {
                Bundle bundle=new Bundle();
                // These keys match the extras that PracticeActivity reads in onCreate.
                bundle.putString("id",subjectInfo.getCommonSubjectId());
                bundle.putString("subjectName",subjectInfo.getSubjectName());
                ActivityUtils.jump(TBLXActivity.this,PracticeActivity.class,-1,bundle);
            }
        });
    }


    @Override
    public void overSubjects(boolean IsSucceed, List<SubjectInfo> result) {
        // On failure no adapter is set, the grid stays empty and initEvents is not called.
        if (IsSucceed) {
            mAdapter = new YzyAdapter(this, result);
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
        // For any other roleId the activity stays open and message 2000 is sent to
        // DefineHandler.NoticeMainExecute.
        if("12".equals(userType)){
            finish();
        }else {
            DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
        }
    }
}
