/*
 * Collects a question type, an option count, a per-question score and a question count, then asks
 * TeacherArrangementTaskBo to generate questions for the homework whose hwid came in the intent
 * extras. Choosing a type in the left spinner rebuilds the right spinner's options, so setTXDeta
 * drives setXXDeta. The Next button checks the two text fields, shows a loading dialog and calls
 * getAddTopic. The result arrives in over(), which updates the dialog and on success returns the
 * generated list to the caller through setResult. initView also stores this screen in the public
 * static instance field.
 */
package com.sylanor.phone.activity.yzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherArrangementTaskBo;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.MobileLoadingUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.Serializable;
import java.util.List;

/**
 * 添加任务页面
 */
public class AddTaskTypeActivity extends BaseActivity implements View.OnClickListener,TeacherArrangementTaskBo.CSSAddTopic{
    public static AddTaskTypeActivity instance;
    @InjectView(id = R.id.sper_tx) private Spinner task_tx;
    @InjectView(id = R.id.sper_xx) private Spinner task_xx;
    @InjectView(id = R.id.txtvi_header) private TextView header;
    @InjectView(id = R.id.imgvi_back,click = "onClick") private ImageView back;
    @InjectView(id = R.id.but_next,click = "onClick") private Button next;
    @InjectView(id = R.id.edt_mtfs) private TextView mtfs;//每题分数
    @InjectView(id = R.id.edt_xtsl) private TextView xtsl;//选题数量

    
    private static MobileLoadingUtil.LoadingHandler loadingHandler;
    /**
     * Type is the 1-based question type sent to getAddTopic and Typename is its display text; the
     * left spinner sets both.
     */
    String type = "0",Type,Typename;
    String questionScore,questionsCount;//生成题目必要条件

    String selectType;
    String[] xxItems;//题目选项数
    Bundle bundle;
    TeacherArrangementTaskBo tATaskBo;

    String name,hwid;

    /******************* 各种函数定义在这里 ********************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtasktype_activity);
        initView();
        setTXDeta();
    }

    public void initView() {
        instance = this;
        header.setText("添加题型");

        bundle = this.getIntent().getExtras();
        // The launching intent must carry extras holding a hwid, since getExtras() is used without
        // a null check.
        hwid = bundle.getString("hwid");
        tATaskBo = new TeacherArrangementTaskBo(AddTaskTypeActivity.this, "YJYDB.db");
    }

    public void setTXDeta(){//左
        final String[] mItems = getResources().getStringArray(R.array.ykt_add_qusetion_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.text, mItems);
        task_tx.setAdapter(adapter);
        task_tx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
                // Spinner positions start at 0 while the type sent on starts at 1, so position 0
                // gives Type "1". The raw position is passed to setXXDeta as a string to pick the
                // option list.
                Type = position + 1 + "";
                Typename = mItems[position];
                setXXDeta("" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    public void setXXDeta(String ty){//右
        // Positions 0 and 1 get their own option arrays for single and multiple choice. Every
        // other type gets an empty, disabled spinner with a different background.
        if ("0".equals(ty)) {
            task_xx.setBackgroundResource(R.drawable.searchwk_bag);
            xxItems = getResources().getStringArray(R.array.ykt_add_qusetion_dan_xuan);
            task_xx.setEnabled(true);
        }else if ("1".equals(ty)) {
            task_xx.setBackgroundResource(R.drawable.searchwk_bag);
            xxItems = getResources().getStringArray(R.array.ykt_add_qusetion_duo_xuan);
            task_xx.setEnabled(true);
        }else{
            xxItems = new String[0];
            task_xx.setBackgroundResource(R.drawable.kuangh);
            task_xx.setEnabled(false);
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.text, xxItems);
        task_xx.setAdapter(adapter1);
        task_xx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
                // The option count is stored as position plus three, so the first entry gives "3"
                // and the second "4".
                selectType = position + 3 + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    @Override public void onClick(View v){
        switch(v.getId()){
            case R.id.but_next://下一步
                questionScore = mtfs.getText().toString().trim();
                questionsCount = xtsl.getText().toString().trim();
                // Score and count must both be non-empty after trimming; otherwise a toast is
                // shown and no request is made.
                if (Validate.isEmpty(questionScore) || Validate.isEmpty(questionsCount)){
                    ToastManager.instance()
                        .show(AddTaskTypeActivity.this, ActivityUtils.getString(this,R.string.nonull));
                }else {
                    loadingHandler = MobileLoadingUtil.showLoadingDialog(
                            this,
                            "正在生成...",
                            null
                        );

                    // this is both the context and the callback, so the result comes back through
                    // over().
                    tATaskBo.getAddTopic(AddTaskTypeActivity.this, hwid, Type, Typename, questionScore,questionsCount, selectType,this);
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
     * On success the loading dialog gets "success", the list is put in the result extras as a
     * Serializable under addTopicInfo, and the screen closes with RESULT_OK. On failure the dialog
     * gets "fail" and the screen stays open for another try.
     */
    @Override public void over(boolean isSuccess, List<AddTopicInfo> addTopicInfo) {
        if (isSuccess){
            loadingHandler.sendMsg("success");
            Intent intent = new Intent(); 
            Bundle b = new Bundle();
            b.putSerializable("addTopicInfo", (Serializable) addTopicInfo);
            intent.putExtras(b);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (loadingHandler != null) {
            loadingHandler.sendMsg("fail");
        }
    }
}
