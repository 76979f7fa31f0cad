/*
 * Shows one error-book homework item in the vertical layout. initView reads hwid from the intent,
 * maps Setting.usertype to a request type, and asks StudentErrorTaskBo for the item with layout
 * code "1". The over callback builds an ErrorTaskVView into the list container.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.StudentErrorTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.ErrorTaskVerticalInfo;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class ErrorTaskDetailV_Activity extends BaseActivity implements View.OnClickListener, StudentErrorTaskBo.CSSGetWQInfoV {

    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    Bundle bundle;
    String name, hwid, type;
    ErrorTaskVView errorTaskVView;
    @InjectView(id = R.id.abpl_verticallist)
    private LinearLayout list;
    @InjectView(id = R.id.tvi_top)
    private TextView scroce;
    @InjectView(id = R.id.but_submit)
    private Button submit;

    StudentErrorTaskBo studentErrorTaskBo; //错题本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correctingtask_verticalactivity);
        initView();
    }

    public void initView() {
        bundle = getIntent().getExtras();
        // Only hwid is read; this screen does not display the scores extra that the list screen
        // also passes.
        hwid = bundle.getString("hwid");
        header.setText("错题本");
        submit.setVisibility(View.GONE);
        // "10" maps to "0" and "12" maps to "1". Any other user type leaves type null.
        if ("10".equals(Setting.usertype)) {
            type = "0";
        } else if ("12".equals(Setting.usertype)) {
            type = "1";
        }
        studentErrorTaskBo = new StudentErrorTaskBo(this, "YJYDB.db");
        // Layout code "1" matches the type value that made the list screen open this vertical
        // activity.
        studentErrorTaskBo.getWorngQuestionsInfoV(this, hwid, "1", type, this);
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
        super.onBackPressed();
        MobileUtil.hideWindow(ErrorTaskDetailV_Activity.this, back);
        finish();
    }

    @Override
    public void over(boolean isSuccess, List<ErrorTaskVerticalInfo> lstinfo) {
        // A failed request builds nothing, leaving the list container empty.
        if (isSuccess) {
            errorTaskVView = new ErrorTaskVView(this, lstinfo, list);
        }
    }
}
