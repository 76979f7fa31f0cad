/*
 * Lists the student's subjects as tappable names, and tapping one opens ErrorTaskActivity for that
 * subject. initView shows the loading view and asks StudentSubjectsBo for the subjects, passing
 * "-1". The answer comes back through overSubjects, which hides the loading view and builds the
 * rows with setData.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.StudentSubjectsBo;
import com.sylanor.phone.model.wk.SubjectInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

/**
 * 模块名 StudentSelectSubjectActivity
 *
 */
public class StudentSelectSubjectActivity extends BaseActivity implements View.OnClickListener,StudentSubjectsBo.CSSStudentSubjects{
    //标题
    @InjectView(id = R.id.txtvi_header)
    private TextView mHeader;
    //科目列表
    @InjectView(id = R.id.lilay_subjectslist)
    private LinearLayout subjectslist;
    //返回键
    @InjectView(id = R.id.imgvi_back,click = "onClick")
    private ImageView back;
    /**
     * Created in initView, where this activity is passed as the callback that receives
     * overSubjects.
     */
    StudentSubjectsBo studentSubjectsBo;
    @InjectView(id = R.id.view_loading)
    private LinearLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylanor.phone.R.layout.studentselectsubject_activity);
        mHeader.setText(ActivityUtils.getString(this,R.string.yzy_title));
        initView();
    }
    //初始化
    public void initView(){
        // The loading view stays visible if the request fails, since overSubjects hides it only on
        // success.
        loading.setVisibility(View.VISIBLE);
        studentSubjectsBo = new StudentSubjectsBo(this,"YJYDB.db");
        studentSubjectsBo.getStudentSubjects(this,"-1",this);
    }
    /**
     * 设置科目列表
     */
    public void setData(final List<SubjectInfo> subjectsInfo){
        // One Bundle is shared by every row. Each tap overwrites both keys before the jump, so the
        // bundle carries the tapped subject.
        final Bundle bundle = new Bundle();
        for(int i = 0;i< subjectsInfo.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.subjects_item,null);
            TextView tev_subjectname = (TextView) view.findViewById(R.id.tev_subjectnane);
            tev_subjectname.setText(subjectsInfo.get(i).getSubjectName());
            // The row index is kept as the tag so the click can find its SubjectInfo; for example,
            // the third row has tag 2.
            tev_subjectname.setTag(i);
            tev_subjectname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys "Subjectid" and "subjectname" are the names the next screen must
                    // read.
                    bundle.putString("Subjectid",subjectsInfo.get((Integer)v.getTag()).getCommonSubjectId());
                    bundle.putString("subjectname",subjectsInfo.get((Integer)v.getTag()).getSubjectName());
                    ActivityUtils.jump(StudentSelectSubjectActivity.this,ErrorTaskActivity.class,-1,bundle);
                }
            });
            // Rows are appended, never replaced, so calling setData twice would list every subject
            // twice.
            subjectslist.addView(view);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgvi_back :
                onBackPressed();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this,back);
        finish();
    }
    @Override
    public void overSubjects(boolean issuss, List<SubjectInfo> subjectsInfo) {
        // On failure nothing changes: the loading view stays and no rows are added. A null list on
        // success only hides the loading view.
        if(issuss == true){
            loading.setVisibility(View.GONE);
            if(subjectsInfo != null){
                setData(subjectsInfo);
            }
        }
    }
}
