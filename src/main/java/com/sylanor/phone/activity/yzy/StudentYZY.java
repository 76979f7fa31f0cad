/*
 * Hosts two swipeable tabs for one homework item identified by the "id" intent extra: the first
 * tab holds the uncommitted fragment and the second the committed fragment. Tab titles come from a
 * string array, and the back image closes the screen. When a child screen returns RESULT_OK for
 * request 110, a fresh adapter over the same two fragments is installed on the pager.
 */
package com.sylanor.phone.activity.yzy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.fragment.yzy.StudentCommitHwFragment;
import com.sylanor.phone.fragment.yzy.StudentUnCommitHwFragment;
import com.sylanor.phone.ui.ViewPagerIndicator;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentYZY extends BaseActivity implements View.OnClickListener{
    @InjectView(click = "onClick", id = R.id.imgvi_back)

    private ImageView mBackImg;
    @InjectView(id = R.id.txtvi_header)

    private TextView mTitle;
    @InjectView(id = R.id.vp_yzy_main)

    private ViewPager mViewPager;
    @InjectView(id = R.id.vpin_yzy_main)

    private ViewPagerIndicator mIndicator;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private List<String> mStudents = null;
    String[] array;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yzy_main_activity);

        mTitle.setText(R.string.yzy_title_);

        // The id is passed unchanged to both fragments; it is null if the starting intent has no
        // such extra.
        id = getIntent().getStringExtra("id");

        // Titles are matched to pages by position, so this array's order must follow the order of
        // fragments added below.
        array = getResources().getStringArray(R.array.yzy_students1);
        mStudents = Arrays.asList(array);
        mIndicator.setTabItemTitles(mStudents);
        mIndicator.setViewPager(mViewPager, 0);

        StudentUnCommitHwFragment f = StudentUnCommitHwFragment.newInstance(id,this);
        StudentCommitHwFragment t = StudentCommitHwFragment.newInstance(id,this);
        mFragments = new ArrayList<>();
        mFragments.add(f);
        mFragments.add(t);

        // The adapter serves fragments straight from mFragments by position, so the page count
        // always equals the list size.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewPager.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgvi_back:{
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 with RESULT_OK triggers the rebuild; any other code or result is
        // ignored.
        switch (requestCode){
            case 110:{
                if(resultCode==RESULT_OK){
                    mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return mFragments.get(position);
                        }

                        @Override
                        public int getCount() {
                            return mFragments.size();
                        }
                    };

                    mViewPager.setAdapter(mAdapter);
                }
                break;

            }
        }

    }
}
