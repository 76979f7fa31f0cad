/*
 * Shows a select-class screen whose list holds five fixed entries, "1" to "5", in a
 * SelSendNotiClassAdapter, with both pull actions turned off. It reads the title and content
 * strings passed in the intent and keeps them in fields. Tapping the top image toggles select-all:
 * it flips isSelect, swaps the icon and passes the new state to the adapter. The back image
 * finishes the screen.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.SelSendNotiClassAdapter;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class SelectSendNotiClassActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener{

	@InjectView(id = R.id.abpl_list)
	private AbPullListView classlist;
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.img_top, click = "onClick")
	private ImageView selectall;
	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;
	@InjectView(click = "onClick", id = R.id.but_sendnoti)
	Button sendnoti;
	SelSendNotiClassAdapter sscadapter;
	private List<String> list=new ArrayList<String>();
	/**
	 * false pairs with the q_kzz_big icon and true with q_k_big. Each toggle passes the new value
	 * to setAllSelect.
	 */
	Boolean isSelect=false;// true 现在全选 false 当前非全选
	String title;
	String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectsendclass_activity);
		initView();
		setView();
	}
	public void initView(){
		// getExtras returns null when the intent carries no extras, and then getString throws
		// NullPointerException.
		Bundle bundle = this.getIntent().getExtras();
		title=bundle.getString("title");
		content=bundle.getString("content");
		header.setText(ActivityUtils.getString(this,
				R.string.wk_select_class));
		selectall.setBackgroundResource(R.drawable.q_kzz_big);
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		// The list is fixed, so refresh and load-more are both turned off.
		classlist.setPullRefreshEnable(false);
		classlist.setPullLoadEnable(false);
		classlist.setOnItemLongClickListener(this);
	}
	
	public void setView() {
		// 显示listview
		sscadapter = new SelSendNotiClassAdapter(SelectSendNotiClassActivity.this, list);
		classlist.setAdapter(sscadapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgvi_back:
			finish();
			break;
		case R.id.img_top:
			// Each tap flips the flag, so the icon and the adapter state change together.
			if (isSelect) {
				selectall.setBackgroundResource(R.drawable.q_kzz_big);
				isSelect=false;
				sscadapter.setAllSelect(isSelect);
			} else {
				selectall.setBackgroundResource(R.drawable.q_k_big);
				isSelect=true;
				sscadapter.setAllSelect(isSelect);
			}
			
			break;
		case R.id.but_sendwk:

			break;
		}

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	
}
