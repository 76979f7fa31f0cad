/*
 * Lets a teacher choose classes to receive the task whose id arrives in the intent extras. On
 * creation, the local class list is cleared and the teacher's classes are requested; the over
 * callback then installs the selectable list adapter. The header toggle selects or clears every
 * class. The adapter reports selection changes back through a Handler with message 1003, which
 * keeps the toggle label and isSelect in step. Sending joins the selected class ids and calls
 * publishWork. On success, overWork closes this screen and the two earlier task screens.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.TaskSelectSendClassAdapter;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.bo.TeacherArrangementTaskBo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class TaskSelect_SendClass extends BaseActivity implements View.OnClickListener,
        ClassRoomBo.CSSGetTeacherInClasses,TeacherArrangementTaskBo.CSSPublishWork{
    TeacherArrangementTaskBo teacherArrangementTaskBo;
    @InjectView(click = "onClick", id =R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id=R.id.abpl_list)
    private AbPullListView wklist;
    @InjectView(id = R.id.tev_right)
    private TextView selectall;
    @InjectView(click ="onClick" ,id=R.id.lilay)
    RelativeLayout lilay;
    @InjectView(click ="onClick" ,id = R.id.but_sendwk)
    Button sendwk;
    ClassRoomBo classRoomBo;
    String id;
    /**
     * Mirrors the toggle label: true while it reads "取消", meaning all classes are selected.
     */
    Boolean isSelect=false;
    TaskSelectSendClassAdapter sscadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsendclass_activity);
        // getExtras() must be non-null here, so the starting intent has to carry extras.
        id=getIntent().getExtras().getString("id");
        initView();
        setView();
    }

    public void initView(){
        header.setText(ActivityUtils.getString(this, R.string.wk_select_class));
        selectall.setText("全选");
        wklist.setPullRefreshEnable(false);
        wklist.setPullLoadEnable(false);
    }

    public void setView(){
        // delSvrlist runs before the fetch, so the list is always requested from an emptied local
        // state.
        classRoomBo = new ClassRoomBo(this,"YJYDB.db");
        classRoomBo.delSvrlist();
        classRoomBo.getTeacherInClasses(TaskSelect_SendClass.this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgvi_back:{
                onBackPressed();
                break;
            }
            case R.id.lilay:{
                // Clicks that arrive before the class list has loaded are ignored, because the
                // adapter is still null.
                if(sscadapter==null) break;
                if(isSelect){
                    selectall.setText("全选");
                    isSelect=false;
                    sscadapter.setAllSelect(isSelect);
                } else {
                    selectall.setText("取消");
                    isSelect=true;
                    sscadapter.setAllSelect(isSelect);
                }
                break;
            }
            case R.id.but_sendwk:{
                if(sscadapter==null) break;
                // Collects the ids of selected classes, each followed by a comma, e.g. selected
                // ids 12 and 15 give "12,15,".
                String classid="";
                for (int i=0;i<sscadapter.getData().size();i++){
                    if(sscadapter.getData().get(i).getIsselect()){
                        classid=classid+sscadapter.getData().get(i).getClassId()+",";
                    }
                }
                if(("").equals(classid)||classid.length()==0){
                    ToastManager.instance().show(this,"下发班级不能为空");
                }else {
                    // Drops the trailing comma, turning "12,15," into "12,15" before publishing.
                    classid=classid.substring(0,classid.length()-1);
                    pubWork(classid);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this,back);
        finish();
    }

    public void pubWork(String classid){
        teacherArrangementTaskBo=new TeacherArrangementTaskBo(this,"YJYDB.db");
        teacherArrangementTaskBo.publishWork(TaskSelect_SendClass.this,id,classid,this);
    }

    @Override
    public void over(boolean b, List<TeacherInClassesInfo> list) {
        if(b){
            sscadapter=new TaskSelectSendClassAdapter(this,list,selectSendClassMessage);
            wklist.setAdapter(sscadapter);
        }
    }

    /**
     * The adapter sends message 1003 when selection changes, with the isAllSelect flag saying
     * whether every class is now selected.
     */
    private Handler selectSendClassMessage =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1003:{
                    Bundle b=msg.getData();
                    Boolean  isAllSelect=b.getBoolean("isAllSelect");
                    if(isAllSelect){
                        selectall.setText("取消");
                        isSelect=true;
                    }else{
                        selectall.setText("全选");
                        isSelect=false;
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void overWork(boolean b) {
        if(b){
            finish();
            EditTaskActivity.instance.finish();
            ArrangementTaskActivity.instance.finish();
        }
    }

}
