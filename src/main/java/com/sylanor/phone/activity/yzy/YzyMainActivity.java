/*
 * Shows two tabs for one homework task. CommitHwFragment receives the task id, the title and this
 * activity; UnCommitHwFragment receives only the id. Tab titles come from yzy_students, and a
 * FragmentPagerAdapter serves the fixed fragment list. When a result with RESULT_OK and request
 * code 100 arrives, a new adapter over the same fragment list is set on the pager.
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
import com.sylanor.phone.fragment.yzy.CommitHwFragment;
import com.sylanor.phone.fragment.yzy.UnCommitHwFragment;
import com.sylanor.phone.ui.ViewPagerIndicator;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YzyMainActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.vp_yzy_main)
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;

	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView mBackImg;
	@InjectView(id = R.id.vpin_yzy_main)
	private ViewPagerIndicator mIndicator;
	@InjectView(id = R.id.txtvi_header)
	private TextView mTitle;

	private List<String> mStudents = null;
	String id;
	String name;
	/**
	 * Set to this in onCreate and handed to CommitHwFragment.newInstance.
	 */
	public YzyMainActivity activityInstance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzy_main_activity);
		activityInstance =this;
		mTitle.setText(R.string.yzy_main_title);
		// Requires the launching intent to carry extras with "id" and "name".
		id=this.getIntent().getExtras().getString("id");
		name =this.getIntent().getExtras().getString("name");
		mStudents = Arrays.asList(getResources().getStringArray(
				R.array.yzy_students));
		// Titles from yzy_students must be in the same order as the fragments added below:
		// committed first, then uncommitted.
		mIndicator.setTabItemTitles(mStudents);
		mIndicator.setViewPager(mViewPager, 0);
		mFragments = new ArrayList<Fragment>();
		CommitHwFragment codeStateFragment = CommitHwFragment.newInstance(id,name,activityInstance);
		UnCommitHwFragment ungradeStateFragment = UnCommitHwFragment.newInstance(id);
		mFragments.add(codeStateFragment);
		mFragments.add(ungradeStateFragment);

		mAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, and RESULT_OK with any other request code, are ignored.
		switch(resultCode) {
			case RESULT_OK:
				// The new adapter wraps the same mFragments list, so no fragment instance is
				// constructed here.
				if(requestCode == 100) {
					//重新加载界面
					mAdapter = new FragmentPagerAdapter(
							getSupportFragmentManager()) {

						@Override
						public int getCount() {
							return mFragments.size();
						}

						@Override
						public Fragment getItem(int position) {
							return mFragments.get(position);
						}
					};

					mViewPager.setAdapter(mAdapter);
				}
				break;
		}
	}
}
