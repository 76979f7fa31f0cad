/*
 * Fills a flow layout with gray, centered label tiles built from the fixed mDatas array. Each
 * tile's tag is its own text, and the click handler switches on that tag. Only the select-school
 * tile acts: it finishes the static About and My activity instances, opens SelectSchoolActivity
 * with jtype "2", and finishes itself.
 */
package com.sylanor.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.my.AboutActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.ui.FlowLayout;
import com.sylanor.phone.util.ActivityUtils;

import java.util.Random;

public class SettingConfigureActivity extends BaseActivity {
    private String[] mDatas = new String[]{"QQ", "视频", "放开那三国", "电子书",
            "酒店", "单机", "小说", "选择学校"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settingconfig_activity);

        FlowLayout mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        Random rand = new Random();

        for (int i = 0; i < mDatas.length; i++) {
            TextView mTextView = new TextView(this);
            mTextView.setText(mDatas[i]);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setPadding(20, 30, 20, 30);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(14);

            // Because the tag equals the label, the switch below matches on the visible text.
            mTextView.setTag(mDatas[i]);
            mTextView.setBackgroundColor(Color.parseColor("#a6a6a6"));
            mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String str = v.getTag() + "";
                    // Labels without a case fall through, so tapping them does nothing.
                    switch (str) {
                        case "选择学校":
                            // Both static instances must be live, or these calls throw.
                            AboutActivity.instance.finish();
                            MyActivity.instance.finish();
                            Bundle bundle = new Bundle();
                            // Mode "2" makes SelectSchoolActivity request the "test" list and, on
                            // next, stop the chat service and open login.
                            bundle.putString("jtype", "2");
                            ActivityUtils.jump(SettingConfigureActivity.this, SelectSchoolActivity.class, 0, bundle);
                            finish();
                            break;
                    }
                }
            });

            mFlowLayout.addView(mTextView);
        }
    }
}
