/*
 * Lets the user choose the classes that receive one classroom entry, given by the "id" extra.
 * `setView` asks `ClassRoomBo` for the teacher's classes, and the list callback wraps them in
 * `SelectSendClassAdapter`; the header toggle selects or clears every row. The send button joins
 * the checked class ids with commas and calls `saveReleaseCRoom`, and on success the screen
 * broadcasts "xfwk" and closes. The adapter reports its all-selected state back through
 * `selectSendClassMessage`, keeping the toggle label and `isSelect` in step with the rows.
 */
package com.sylanor.phone.activity.wkdx;

import android.content.Intent;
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
import com.sylanor.phone.adapter.wk.SelectSendClassAdapter;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.bo.TeacherArrangementTaskBo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class Select_SendClass extends BaseActivity implements View.OnClickListener, ClassRoomBo.CSSGetTeacherInClasses, ClassRoomBo.CSSSaveReleaseClassRoom {
    @InjectView(click = "onClick",id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id =R.id.tev_right)
    private TextView selectall;
    @InjectView(id = R.id.abpl_list)
    private AbPullListView wklist;
    @InjectView(click = "onClick",id = R.id.but_sendwk)
    Button sendwk;
    @InjectView(click = "onClick", id = R.id.lilay)
    RelativeLayout lilay;

    TeacherArrangementTaskBo teacherArrangementTaskBo;
    ClassRoomBo classRoomBo;
    String id;
    /**
     * Tracks whether the header toggle is in the all-selected state; both the toggle and the
     * adapter's handler message change it.
     */
    Boolean isSelect=false;
    SelectSendClassAdapter sscadapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsendclass_activity);
        // Extras are required. This id names the classroom entry and is passed to both
        // `ClassRoomBo` calls.
        id = getIntent().getExtras().getString("id");
        initView();
        setView();
    }

    public void initView() {
        header.setText(ActivityUtils.getString(this, R.string.wk_select_class));
        selectall.setText("全选");
        wklist.setPullRefreshEnable(false);
        wklist.setPullLoadEnable(false);
    }

    public void setView()
    {
        classRoomBo=new ClassRoomBo(this, "YJYDB.db");
        classRoomBo.getTeacherInClassesWithTen(this,id,this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.lilay:
                // The toggle does nothing until the class list has arrived.
                if (sscadapter == null)
                {
                    break;
                }
                if (isSelect)
                {
                    selectall.setText("全选");
                    isSelect =false;
                    sscadapter.setAllSelect(isSelect);
                }else
                {
                    selectall.setText("取消");
                    isSelect = true;
                    sscadapter.setAllSelect(isSelect);
                }
                break;
            case R.id.but_sendwk:
                // Example: checked classes 4 and 7 build "4,7," and the trailing comma is cut to
                // give "4,7". With no adapter or no checked row the string stays empty and a toast
                // stops the send.
                String classid="";
                for (int i =0;sscadapter != null && i<sscadapter.getData().size();i++)
                {
                    if (sscadapter.getData().get(i).getIsselect())
                    {
                        classid+=sscadapter.getData().get(i).getClassId()+",";
                    }
                }
                if( classid.length() == 0){
                    ToastManager.instance().show( this,"下发班级不能为空");
                    return;
                }
                classid=classid.substring(0,classid.length()-1);
                saveReleaseClassRoom(classid);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        finish();
    }

    public void saveReleaseClassRoom(String classid) {
        classRoomBo.saveReleaseCRoom(this, id, classid, this);
    }
    /**
     * Reads the adapter's flag from the "isAllSelect" bundle key and updates the label and
     * `isSelect` without calling `setAllSelect` again.
     */
    private Handler selectSendClassMessage = new Handler()
    {

        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                case 1003:
                    Boolean isall=msg.getData().getBoolean("isAllSelect");
                    if (isall)
                    {
                        selectall.setText("取消");
                        isSelect = true;
                    }else
                    {
                        selectall.setText("全选");
                        isSelect = false;
                    }
                    break;
            }
        }
    };
    @Override
    public void over(boolean falg) {
        if (falg)
        {
            Intent intent=new Intent();
            intent.setAction("xfwk");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void over(boolean falg, List<TeacherInClassesInfo> TeacherInClassesList) {
        if (falg) {
            sscadapter=new SelectSendClassAdapter(this, TeacherInClassesList,selectSendClassMessage);
            wklist.setAdapter(sscadapter);
        }
    }
}
