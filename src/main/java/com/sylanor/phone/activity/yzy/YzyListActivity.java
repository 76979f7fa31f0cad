/*
 * Shows two tabs of homework for one course: NoCorrectingFragment first, then
 * AlreadyCorrectingFragment, both given the course "id" from the intent. All setup happens in
 * onResume, so the tab titles, fragments and adapter are built again each time the screen returns
 * to the foreground. The plus button opens ArrangementTaskActivity with the course's grade id, id
 * and subject name.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.fragment.yzy.AlreadyCorrectingFragment;
import com.sylanor.phone.fragment.yzy.NoCorrectingFragment;
import com.sylanor.phone.ui.ViewPagerIndicator;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YzyListActivity extends BaseActivity implements View.OnClickListener {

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
	@InjectView(click = "onClick", id = R.id.img_top)
	private ImageView add_task;
	String subjectId;
	String id;
	String gradeId;
	String subjectName;
	String [] array;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzy_main_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTitle.setText(R.string.yzy_title_);
		// Extras are read from the same launching intent on every resume, so the values never
		// change while this activity lives.
		subjectId = getIntent().getStringExtra("subjectId");
		id = getIntent().getStringExtra("id");
		gradeId = getIntent().getStringExtra("gradeId");
		subjectName = getIntent().getStringExtra("subjectName");
		array = this.getResources().getStringArray(R.array.yzy_subjecttype);
		add_task.setVisibility(View.VISIBLE);
		add_task.setBackgroundResource(R.drawable.plus);

		// Tab titles come from the yzy_subjecttype array, and their order must match the order of
		// mFragments below.
		mStudents = Arrays.asList(array);
		mIndicator.setTabItemTitles(mStudents);
		mIndicator.setViewPager(mViewPager, 0);
		AlreadyCorrectingFragment alreadyCorrectingFragment = AlreadyCorrectingFragment.newInstance(id);
		mFragments = new ArrayList<Fragment>();
		mFragments.add(NoCorrectingFragment.newInstance(id));
		mFragments.add(alreadyCorrectingFragment);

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
		// A stored "item" value of "1" opens the second tab. The value is then reset to "0", so
		// each time the flag is set elsewhere the switch happens only once.
		if ("1".equals(ShareUtils.getString("item",""))) {
			mViewPager.setCurrentItem(1);
		}
		ShareUtils.putString("item","0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
          case R.id.img_top:
			  Bundle bundle =new Bundle();
			  // The key here is the lowercase "gradeid", unlike the "gradeId" extra read in
			  // onResume; the receiving activity must read this spelling.
			  bundle.putString("gradeid",gradeId);
			  bundle.putString("id",id);
			  bundle.putString("subjectName",subjectName);
			  ActivityUtils.jump(this, ArrangementTaskActivity.class,-1,bundle);
			  break;
		case R.id.imgvi_back:
			finish();
			break;
		}

	}
}
