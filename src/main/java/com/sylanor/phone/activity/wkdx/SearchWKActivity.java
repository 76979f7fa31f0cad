/*
 * A filter screen where the user picks school type, grade and subject from tappable grids and
 * types a knowledge point, then reports the choice by broadcast and closes. The "type" extra sets
 * the mode. Mode "1" hides the grade, knowledge-point and school-type sections and loads only
 * subjects for the stored school type. Mode "2" builds the school-type grid from a string array
 * and loads grades and subjects for the selected type. `StudentSubjectsBo` replies through `over`
 * for grades and `overSubjects` for subjects; each prepends an entry with id "0" before filling
 * its grid. A null list or failed call closes the screen, and picking another school type fetches
 * both lists again.
 */
package com.sylanor.phone.activity.wkdx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.wk.GradeAdapter;
import com.sylanor.phone.adapter.wk.SchooltypeAdapter;
import com.sylanor.phone.adapter.wk.SubjectAdapter;
import com.sylanor.phone.bo.StudentSubjectsBo;
import com.sylanor.phone.model.wk.GradeInfo;
import com.sylanor.phone.model.wk.SchoolTypeInfo;
import com.sylanor.phone.model.wk.SubjectInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class SearchWKActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, StudentSubjectsBo.CSSGradeList, StudentSubjectsBo.CSSStudentSubjects {
    @InjectView(click = "onClick",id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.sper_grade)
    private Spinner grade;
    @InjectView(id = R.id.sper_subject)
    private Spinner subject;
    @InjectView(click = "onClick",id = R.id.edi_knowledgepoint)
    private EditText knowledgepoint;
    @InjectView(click = "onClick",id = R.id.but_search)
    private Button searchWK;
    /**
     * Mode read from the intent in `initView`; `onClick` reads it again to choose the broadcast
     * action.
     */
    String type;
    StudentSubjectsBo studentSubjectsBo;
    @InjectView(id = R.id.view_loading)
    private View loading;
    List<SubjectInfo> subjectInfo;
    List<GradeInfo> gradelist;
    @InjectView( id = R.id.grade_recycler_view)
    private  RecyclerView grade_recycler;
    @InjectView(id =R.id.subject_recycler_view)
    private  RecyclerView subject_recycler;
    @InjectView(id =R.id.schooltype_recycler_view)
    private  RecyclerView schooltype_recycler;
    /**
     * Ids of the tapped subject and grade; they stay null until the user taps an entry and are
     * broadcast as they are.
     */
    String subjectid;
    String gradeid;
    /**
     * Default school type. setSchoolTypeData replaces it with a stored type that matches an
     * entry, and uses it for the first grade and subject fetch.
     */
    String schooltypeid = "1";

    SubjectAdapter sAdapter;
    GradeAdapter cAdapter;
    SchooltypeAdapter stAdapter;

    @InjectView(id =R.id.lilay_grade)
    private LinearLayout lilay_grade;
    @InjectView(id =R.id.lilay_schooltype)
    private LinearLayout lilay_schooltype;
    @InjectView(id =R.id.knowledgepoint_lay)
    private LinearLayout knowledgepoint_lay;

    // 学制名称集合
    public static List<String> schooltypenames;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchwk_activity);
        initView();
    }

    public void initView(){
        header.setText("搜索");
        // Calls `getExtras()` without a null check, so the starting intent must carry extras.
        type=getIntent().getExtras().getString("type");
        studentSubjectsBo=new StudentSubjectsBo(this, "YJYDB.db");
        // The loading view stays up until a reply hides it: `overSubjects` does this in mode "1",
        // the grade reply in mode "2".
        loading.setVisibility(View.VISIBLE);

        // Both grids start empty and are created before any fetch, so the callbacks' `replaceData`
        // calls find them in place.
        cAdapter = new GradeAdapter(R.layout.item_search_wk, new ArrayList<GradeInfo>());
        grade_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        cAdapter.setOnItemClickListener(this);
        grade_recycler.setAdapter(cAdapter);

        sAdapter = new SubjectAdapter(R.layout.item_search_wk, new ArrayList<SubjectInfo>());
        subject_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        sAdapter.setOnItemClickListener(this);
        subject_recycler.setAdapter(sAdapter);

        if ("1".equals(type)) {
            // 隐藏年级、知识点和学制
            lilay_grade.setVisibility(View.GONE);
            knowledgepoint_lay.setVisibility(View.GONE);
            lilay_schooltype.setVisibility(View.GONE);
            studentSubjectsBo.getStudentSubjects(this, ShareUtils.getString("schoolType", "0"), this);
        } else if ("2".equals(type)) {
            // 显示年级，设置学制数据
            lilay_grade.setVisibility(View.VISIBLE);
            setSchoolTypeData();
        }
    }

    // 设置学制数据
    public void setSchoolTypeData() {
        // The default "0" means nothing is stored and highlights the first entry. A stored value
        // highlights the entry whose id matches it.
        String schooltype = ShareUtils.getString("schoolType", "0");

        // 获取学制名称集合
        schooltypenames = ActivityUtils.getArrays(this, R.array.schooltype_name);
        List<SchoolTypeInfo> schooltypelist = new ArrayList<>();
        for (int i = 0; i < schooltypenames.size(); i++) {
            SchoolTypeInfo typeInfo = new SchoolTypeInfo();
            // 学制ID
            typeInfo.id = String.valueOf((i+1));
            if ("0".equals(schooltype)) {
                if (i == 0) {
                    // 只有第一个默认选中
                    typeInfo.isSelect = 1;
                } else {
                    typeInfo.isSelect = 0;
                }
            } else {
                // When no id matches the stored value, `schooltypeid` keeps its default "1" for
                // the fetches below.
                if (typeInfo.id.equals(schooltype)) {
                    typeInfo.isSelect = 1;
                    schooltypeid = schooltype;
                }
            }
            // 学制名称
            typeInfo.schoolTypeName = schooltypenames.get(i);
            schooltypelist.add(typeInfo);
        }
        stAdapter = new SchooltypeAdapter(R.layout.item_search_wk, schooltypelist);
        schooltype_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        stAdapter.setOnItemClickListener(this);
        schooltype_recycler.setAdapter(stAdapter);
        // Both fetches use the school type that is highlighted, or the field default.
        studentSubjectsBo.getGradeList(this, schooltypeid, this);
        studentSubjectsBo.getStudentSubjects(this, schooltypeid, this);
    }

    /**
     * One handler serves all three grids. It finds which adapter raised the tap by comparing it
     * with each field, marks only the tapped entry selected and records that entry's id.
     */
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Log.d("tag", "adapter===================" + baseQuickAdapter.getClass() + "=======" + baseQuickAdapter.toString() + "======" + baseQuickAdapter.equals(sAdapter));

        if (sAdapter.equals(baseQuickAdapter)) {// 选择学科
            for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
                SubjectInfo info = (SubjectInfo) baseQuickAdapter.getData().get(i);
                if (i == position) {
                    subjectid = info.getCommonSubjectId();
                    info.setIsSelect(1);
                } else {
                    info.setIsSelect(0);
                }
            }
            sAdapter.notifyDataSetChanged();
        } else if (cAdapter.equals(baseQuickAdapter)) { // 选择年级
            for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
                GradeInfo info = (GradeInfo) baseQuickAdapter.getData().get(i);
                if (i == position) {
                    gradeid = info.getId();
                    info.setIsSelect(1);
                } else {
                    info.setIsSelect(0);
                }
            }
            cAdapter.notifyDataSetChanged();
        } else if (stAdapter.equals(baseQuickAdapter)) { // 选择学制
            for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
                SchoolTypeInfo info = (SchoolTypeInfo) baseQuickAdapter.getData().get(i);
                if (i == position) {
                    schooltypeid = info.id;
                    info.isSelect = 1;
                } else {
                    info.isSelect = 0;
                }
            }
            stAdapter.notifyDataSetChanged();
            // A new school type fetches grades and subjects again; each reply replaces its grid,
            // while `gradeid` and `subjectid` keep their earlier values.
            studentSubjectsBo.getGradeList(this, schooltypeid, this);
            studentSubjectsBo.getStudentSubjects(this, schooltypeid, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.but_search:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                //显示输入法
                inputManager.showSoftInput(knowledgepoint, 2);
                //隐藏输入法
                inputManager.hideSoftInputFromWindow(knowledgepoint.getWindowToken(), 0);
                String editContent = knowledgepoint.getText().toString().trim();
                Intent intent1 = new Intent();
                // Every mode sends the subject id, knowledge point and school type, but only mode
                // "2" adds `gradeid`. The action "wdwk" or "wksq" selects the receiver, and any
                // other mode sends an intent with no action.
                intent1.putExtra("subjectid", subjectid);
                intent1.putExtra("knowledgepoint", editContent);
                intent1.putExtra("schoolType", schooltypeid);
                if ("1".equals(type)) {
                    intent1.setAction("wdwk");
                } else if ("2".equals(type)) {
                    intent1.putExtra("gradeid", gradeid);
                    intent1.setAction("wksq");
                }
                // The screen finishes right after broadcasting, so the choice leaves only through
                // the broadcast.
                sendBroadcast(intent1);
                this.finish();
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
    public void over(boolean falg, List<GradeInfo> gradelist) {
        loading.setVisibility(View.GONE);
        List<String> list = new ArrayList<>();
        if (falg) {
            if (gradelist == null) {
                this.finish();
            } else {
                GradeInfo info = new GradeInfo();
                info.setId("0");
                info.setName("全部");
                info.setIsSelect(0);
                gradelist.add(0, info);
                this.gradelist = gradelist;
                cAdapter.replaceData(gradelist);
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void overSubjects(boolean falg, List<SubjectInfo> subjectInfo) {
        List<String> list = new ArrayList<>();
        if (falg) {
            if (subjectInfo == null) {
                this.finish();
            } else {
                SubjectInfo info =new SubjectInfo();
                info.setCommonSubjectId("0");
                info.setSubjectName("全部");
                info.setIsSelect(0);
                subjectInfo.add(0, info);
                this.subjectInfo = subjectInfo;
                sAdapter.replaceData(subjectInfo);
                if ("1".equals(type))
                {
                    loading.setVisibility(View.GONE);
                }
            }
        } else {
            this.finish();
        }
    }
}
