/*
 * Lets a teacher fill in a homework title, an end time and a numeric field prefilled with 30 for a
 * class and subject passed in the intent, then publishes the homework through
 * TeacherTaskBo.setHomeWork. initView prefills the form. The end-time field opens a date-time
 * picker seeded from its current text, and the Next button checks the input before sending. The
 * server's answer arrives in over(), which on success opens EditTaskActivity with the new homework
 * id and title.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.SetHomeWorkInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * (一)老师发布作业布置题目
 */
public class ArrangementTaskActivity extends BaseActivity implements View.OnClickListener,TeacherTaskBo.CSSSetHomeWork{
    public static ArrangementTaskActivity instance;
    @InjectView(id = R.id.txtvi_header) private TextView header;
    @InjectView(id = R.id.imgvi_back,click = "onClick") private ImageView back;
    @InjectView(id = R.id.but_next,click = "onClick") private Button next;
    @InjectView(id = R.id.edi_finishtime,click = "onClick") private TextView finishtimetev;
    @InjectView(id = R.id.edi_cksc) private EditText cksc;
    @InjectView(id = R.id.edi_taskname) private EditText taskname;
    String gradeid;// 班级id
    String id; // 科目ID
    String subjectName;

    TeacherTaskBo teacherTaskBo;

    /********************** 各种函数方法 ********************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrangementtask_activity);
        initView();
    }

    public void initView() {
        instance = this;
        header.setText(ActivityUtils.getString(this,R.string.yzy_arrangementtask));
        // gradeid, id and subjectName come from the launching intent; subjectName also forms the
        // default title.
        gradeid = this.getIntent().getStringExtra("gradeid");
        id = this.getIntent().getStringExtra("id");
        subjectName = this.getIntent().getStringExtra("subjectName");
        teacherTaskBo = new TeacherTaskBo(ArrangementTaskActivity.this, "YJYDB.db");

        cksc.setText("30");
        // The default end time is tomorrow at 08:00 in yyyy-MM-dd HH:mm form, the same pattern the
        // end-time click handler parses back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String time = sdf.format(c.getTime())+" 08:00";
        finishtimetev.setText(time);
        taskname.setText(subjectName + "测评");
    }

    @Override public void onClick(View v){
        switch(v.getId()){
            case R.id.edi_finishtime:
                Date date1=null;
                // The field text is parsed with the pattern used in initView. It is then
                // reformatted with Chinese year, month and day markers and given to the picker as
                // its start value, and the picker also receives the field itself.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    date1 = sdf.parse(finishtimetev.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String time = format.format(date1);
                DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
                    ArrangementTaskActivity.this, time);
                dateTimePicKDialog1.dateTimePicKDialog1(finishtimetev);
            break;
            case R.id.but_next://发布
                String hwtitle = taskname.getText().toString().trim();
                String hwendtime = finishtimetev.getText().toString().trim();
                String paper = cksc.getText().toString().trim();
                // Title, end time and the cksc value must all be non-empty after trimming. The end
                // time is also rejected while it still holds the placeholder text.
                if(Validate.isEmpty(hwtitle) || Validate.isEmpty(hwendtime) || Validate.isEmpty(paper)){
                    ToastManager.instance().show(ArrangementTaskActivity.this, "内容不能为空");
                }else {
                    if ("请选择结束时间".equals(hwendtime)) {
                        ToastManager.instance().show(ArrangementTaskActivity.this, "请设置结束时间");
                    }else {
                        // Setting.platformType is sent along with the class and subject ids; this
                        // is the callback, so the reply lands in over().
                        teacherTaskBo.setHomeWork(ArrangementTaskActivity.this, Setting.platformType, gradeid, id, hwtitle, hwendtime, paper,this);
                    }
                }
            break;

            case R.id.imgvi_back:
                onBackPressed();
            break;
        }
    }

    @Override public void onBackPressed(){
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        finish();
    }

    /**
     * Only success is handled here: the title is read again from the field and the server's hwid
     * is passed on as the name and hwid extras for EditTaskActivity.
     */
    @Override public void over(boolean isSuccess, SetHomeWorkInfo setHomeWorkInfo) {
        if (isSuccess){
            String name = taskname.getText().toString().trim();
            Bundle data = new Bundle();
            data.putString("name",name);
            data.putString("hwid",setHomeWorkInfo.getHwid());
            ActivityUtils.jump(this, EditTaskActivity.class, -1, data);

        }
    }
}
