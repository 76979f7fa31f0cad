/*
 * Shows who has and has not signed for a class as two pager tabs, and each tab title carries its
 * count. The class name, class id, counts and an id are read from the launching intent, and then
 * setData builds the tabs. Tapping the title opens a popup listing the classes in
 * Setting.signlist. Picking one replaces classname and classid and rebuilds the tabs from that
 * entry's counts. The over callback from ClassDynamicsBo, started by getData, rebuilds the tabs
 * the same way with the counts it returns.
 */
package com.sylanor.phone.activity.yjt;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.ClassDynamicsBo;
import com.sylanor.phone.fragment.yjt.NotSignedFragment;
import com.sylanor.phone.fragment.yjt.SignedFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.main.SignDetailInfo;
import com.sylanor.phone.ui.ViewPagerIndicator;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignuplistActivity extends BaseActivity implements View.OnClickListener,ClassDynamicsBo.CSSGetSignaturesNamesCount {

	private PopupWindow mPopupWindow;//弹出窗
	public SignuplistActivity activityInstance;

	@InjectView(id = R.id.vp_yzy_main)
	private ViewPager mViewPager;
	@InjectView(id = R.id.vpin_yzy_main)
	public ViewPagerIndicator mIndicator;
	@InjectView(id = R.id.txtvi_header,click = "onClick")
	private TextView mTitle;
	@InjectView(id = R.id.imgvi_back,click = "onClick")
	private ImageView mBackImg;
	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Running base for pager item ids; each setData call advances it by the number of fragments,
	 * so every rebuilt adapter hands out ids not used by earlier adapters.
	 */
	private long mItemIdBase;
	private List<String> mStudents = null;
	ClassListAdapter cAdapter;
	ClassDynamicsBo classDynamicsBo;
	String id,classid,noNum,yesNum;
	String classname;
	SignDetailInfo signinfo;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yzy_main_activity);
		activityInstance = this;
		classDynamicsBo =new ClassDynamicsBo(this,"YJYDB.db");
		// Requires the launching intent to carry these string extras; if getExtras() returned
		// null, this call would throw.
		classname = getIntent().getExtras().getString("classname");
		id = getIntent().getExtras().getString("id");
		yesNum = getIntent().getExtras().getString("yesNum");
		noNum = getIntent().getExtras().getString("noNum");
		classid = getIntent().getExtras().getString("classid");

		mTitle.setText(classname);
		setData(yesNum,noNum);
	}

	/**
	 * Requests the signed and unsigned counts for id; the result arrives in over(), which rebuilds
	 * the tabs.
	 */
	public void getData(){
		classDynamicsBo.getSignaturesNamesCount(this,id,this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgvi_back:
				finish();
				break;
			case R.id.txtvi_header:
				showPopupWindow(v);
				break;
			default:
				break;
		}
	}

	/**
	 * 弹出窗
	 * @param parent
	 */
	private void showPopupWindow(View parent) {
		Drawable rightDr = getResources().getDrawable(R.drawable.shouq);
		rightDr.setBounds(0, 0, 25, 25);
		mTitle.setCompoundDrawables(null, null, rightDr, null);
		mTitle.setCompoundDrawablePadding(10);

		View view = getPopupWindowContentView();
		mPopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT ,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());

		// Measures with unspecified specs (0, 0) because the popup content has not been laid out
		// yet, so getMeasuredWidth gives its natural width.
		mPopupWindow.getContentView().measure(0, 0);

		int parentWidth = parent.getWidth();
		int popupWidth = mPopupWindow.getContentView().getMeasuredWidth();
		// Centers the popup under the title: a 300 px wide title and a 120 px wide popup give 150
		// - 60 = 90 px from the title's left edge.
		int offset = parentWidth / 2 - popupWidth / 2;

		mPopupWindow.showAsDropDown(parent, offset, 0);
	}

	/**
	 * 弹出窗的内容
	 */
	private View getPopupWindowContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.classlist_pop, null);
		RecyclerView rey_classlist = (RecyclerView)view.findViewById(R.id.rey_classlist);
		rey_classlist.setLayoutManager(new LinearLayoutManager(this));
		cAdapter = new ClassListAdapter(R.layout.kq_classitem,Setting.signlist);
		rey_classlist.setAdapter(cAdapter);
		cAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				mPopupWindow.dismiss();
				SignDetailInfo temp =	(SignDetailInfo) adapter.getData().get(position);
				classname = temp.classname;
				classid = temp.classid;
				mTitle.setText(classname);
				Drawable rightDr = getResources().getDrawable(R.drawable.xiala);
				rightDr.setBounds(0, 0, 25, 25);
				mTitle.setCompoundDrawables(null, null, rightDr, null);
				mTitle.setCompoundDrawablePadding(10);
				// The unsigned count is total minus signed, e.g. total "30" and sign "12" give
				// "18"; a non-numeric value makes parseInt throw NumberFormatException.
				setData(temp.sign,String.valueOf(Integer.parseInt(temp.total)-Integer.parseInt(temp.sign)));
			}
		});
		return view;
	}

	@Override
	public void over(boolean isComplete, String sign, String unsign) {
		setData(sign,unsign);
	}

	/**
	 * Rebuilds both tabs from scratch: the titles are the labels with the counts appended, and new
	 * fragments are created for the current id and classid.
	 */
	public void setData(String yes,String no){
		mStudents = Arrays.asList("已签收"+yes,"未签收"+no);
		mIndicator.setTabItemTitles(mStudents);
		mIndicator.setViewPager(mViewPager, 0);
		mFragments = new ArrayList<Fragment>();
		SignedFragment runFragment = SignedFragment.newInstance(id,classid);
		NotSignedFragment travelFragment =NotSignedFragment.newInstance(id,classid);
		mFragments.add(runFragment);
		mFragments.add(travelFragment);
		// Captured in a final local so this adapter keeps its own base, e.g. the first call gives
		// ids 0 and 1 and the second gives 2 and 3. FragmentPagerAdapter tags fragments by item
		// id, so new ids stop it from reusing the previous class's fragments.
		final long itemIdBase = mItemIdBase;
		mItemIdBase += mFragments.size();
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public long getItemId(int position) {
				return itemIdBase + position;
			}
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

	public class ClassListAdapter extends BaseQuickAdapter<SignDetailInfo, BaseViewHolder> {
		public ClassListAdapter(int layoutResId, @Nullable List<SignDetailInfo> data) {
			super(layoutResId, data);
		}
		@Override
		protected void convert(final BaseViewHolder holder, final SignDetailInfo item) {
			holder.setText(R.id.tev_classname,item.classname);
			// Marks the row of the class currently shown with white text on the highlight color;
			// other rows get black text.
			if(item.classname.equals(classname)){
				holder.setTextColor(R.id.tev_classname,getResources().getColor(R.color.white_color));
				holder.setBackgroundColor(R.id.tev_classname,getResources().getColor(R.color.edit_bagstroke));
			}else{
				holder.setTextColor(R.id.tev_classname,getResources().getColor(R.color.black_color));
			}
		}
	}


}
