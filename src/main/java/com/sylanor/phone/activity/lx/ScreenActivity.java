/*
 * Filter screen opened from PracticeActivity. Tapping one of four options highlights it and sets
 * classtype to "1", "2", "3" or "0". The search button broadcasts that classtype with an action
 * chosen by the "type" extra, then closes the screen so the caller's receiver can reload its page.
 */
package com.sylanor.phone.activity.lx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenActivity extends BaseActivity {
    @BindView(R.id.tev_kq)
    TextView tevKq;
    @BindView(R.id.tev_kz)
    TextView tevKz;
    @BindView(R.id.tev_kh)
    TextView tevKh;
    @BindView(R.id.but_search)
    Button butSearch;
    @BindView(R.id.txtvi_header)
    TextView header;
    @BindView(R.id.imgvi_back)
    ImageView back;
    @BindView(R.id.tev_all)
    TextView tevAll;

    private List<TextView> titleViews;

    /**
     * Starts as "0", the same value the tev_all option sets, so searching without picking an
     * option sends "0".
     */
    String classtype="0";
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity);
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        header.setText(ActivityUtils.getString(this, R.string.lx_screenactivity_sx));
        // getExtras() returns null when the intent has no extras, so starting this screen without
        // a "type" extra throws NullPointerException here.
        type=getIntent().getExtras().getString("type");

        // The order of this list sets the argument to resetTitleColor: 0 is tevKq, 1 is tevKz, 2
        // is tevKh and 3 is tevAll.
        titleViews=new ArrayList<>();
        titleViews.add(tevKq);
        titleViews.add(tevKz);
        titleViews.add(tevKh);
        titleViews.add(tevAll);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.tev_kq, R.id.tev_kz, R.id.tev_kh,R.id.but_search, R.id.imgvi_back, R.id.tev_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.tev_kq:
                resetTitleColor(0);
                classtype="1";
                break;
            case R.id.tev_kz:
                resetTitleColor(1);
                classtype="2";
                break;
            case R.id.tev_kh:
                resetTitleColor(2);
                classtype="3";
                break;
            case R.id.tev_all:
                resetTitleColor(3);
                classtype="0";
                break;
            case R.id.but_search:
                Intent intent = new Intent();
                intent.putExtra("classtype",classtype);
                // Type "1" gives "lxunc" and type "2" gives "lxc"; PracticeActivity's receiver
                // maps these to page 0 and page 1.
                if("1".equals(type)) {
                    intent.setAction("lxunc");
                }else if("2".equals(type)) {
                    intent.setAction("lxc");
                }
                // Sent before finish(), so PracticeActivity's receiver, which stays registered
                // until its onDestroy, gets the result.
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    /**
     * Resets all four options to grey text on a light background, then marks the chosen one in
     * white on blue; state must be 0 to 3.
     */
    private void resetTitleColor(int state) {
        for (TextView tv : titleViews) {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        titleViews.get(state).setTextColor(Color.parseColor("#ffffff"));
        titleViews.get(state).setBackgroundColor(Color.parseColor("#23b5eb"));
    }
}
