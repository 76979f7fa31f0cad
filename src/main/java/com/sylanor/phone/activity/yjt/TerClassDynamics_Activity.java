/*
 * Shows class notices in two pager tabs, AllNotice and MyNotice, both created with "1", with tab
 * titles taken from the noti_title array. The plus icon opens AddClassDynamics_Activity for a
 * result with request code 128, and any return under that code rebuilds the tabs through initView.
 * Two binders fill the views: ButterKnife handles the back and plus icons and their clicks, and
 * InjectView handles the rest.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.fragment.main.AllNotice;
import com.sylanor.phone.fragment.main.MyNotice;
import com.sylanor.phone.ui.ViewPagerIndicator;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TerClassDynamics_Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @InjectView(id = R.id.vpin_noti)
    ViewPagerIndicator vpinNoti;
    @InjectView(id = R.id.vp_notice)
    private ViewPager mViewPager;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @BindView(R.id.img_top)
    ImageView imgTop;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> mFragments;
    String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ternoti_activity);
        // Must run after setContentView, since the binding looks its views up in the window's
        // decor view.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates a new adapter and new fragments on each call; onActivityResult also calls it again.
     */
    public void initView() {
        imgTop.setBackgroundResource(R.drawable.plus);
        imgTop.setVisibility(View.VISIBLE);
        vpinNoti.setTabItemTitles(Arrays.asList(getResources().getStringArray(R.array.noti_title)));
        AllNotice allNotice = AllNotice.newInstance("1");
        mFragments = new ArrayList<>();
        mFragments.add(allNotice);
        mFragments.add(MyNotice.newInstance("1"));
        fAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(fAdapter);
        mViewPager.setCurrentItem(0);
        vpinNoti.setViewPager(mViewPager, 0);
        header.setText("班级通知");
    }

    /**
     * The binding calls this and then onViewClicked for both icons, so the click handling is done
     * here.
     */
    @OnClick({R.id.imgvi_back, R.id.img_top})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.img_top:
                Bundle b = new Bundle();
                b.putSerializable("noticeinfo",null);
                // Request code 128 must match the case in onActivityResult for the tabs to refresh
                // on return.
                ActivityUtils.jump(this, AddClassDynamics_Activity.class, 128, b);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, @Nullable Intent data) {
        super.onActivityResult(requestCode, result, data);
        switch (requestCode) {
            case 128:
                // Rebuilds regardless of the result code, so leaving the add screen without saving
                // also reloads both tabs.
                initView();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, imgviBack);
        finish();
    }


    /**
     * Receives the same clicks right after onClick and does nothing for either icon.
     */
    @OnClick({R.id.imgvi_back, R.id.img_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                break;
            case R.id.img_top:
                break;
        }
    }
}
