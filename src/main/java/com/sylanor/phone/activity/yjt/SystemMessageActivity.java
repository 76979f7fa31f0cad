/*
 * Lists system messages fetched through SystemMessageBo. The user can delete one by long press or
 * clear them all from the top icon, each after a confirm dialog. Loading, deleting and clearing
 * finish in the over, overDelSystemMeg and overCleanSystemMsg callbacks, which update the adapter
 * and the empty-state view. The index and infos fields carry state from a user action to its
 * callback. A role id of "12" hides the back button, and for that role a back press sends a
 * message to DefineHandler.NoticeMainExecute instead of finishing.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.SystemMessageAdapter;
import com.sylanor.phone.bo.SystemMessageBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.model.yjt.SystemMegInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,
		SystemMessageBo.CSSSystemMegList,SystemMessageBo.CSSdelSystemMeg,SystemMessageBo.CSSCleanSystemMsg,
		SystemMessageAdapter.CssRefresh{
	
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.img_top,click = "onClick")
	private ImageView clear;
	@InjectView(id = R.id.abpl_msg_list)
	private AbPullListView msg_list;
	@InjectView(id = R.id.imgvi_back,click = "onClick")
	private ImageView back;
	@InjectView(id = R.id.linlay_nocontent1)
	private LinearLayout nocontent;


	SystemMessageBo systemMessageBo;

	SystemMessageAdapter systemmessageadapter;

	String userType;
	
	/**
	 * Position of the message waiting to be deleted; it is set on long press and read in
	 * overDelSystemMeg, and stays -1 until the first long press.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.systemmessage_activity);
		initView();
	}
	
	/**
	 * Also called again from overCssRefresh, so each call re-reads the role and reloads the list.
	 */
	public void initView(){
		userType = ShareUtils.getString("roleId", "");
		header.setText(ActivityUtils.getString(this, R.string.linlay_yjtmain_message));
		if("12".equals(userType)) {
			back.setVisibility(View.GONE);

		}
		clear.setBackgroundResource(R.drawable.schu);
		msg_list.setOnItemLongClickListener(this);
		msg_list.setPullRefreshEnable(false);
		msg_list.setPullLoadEnable(false);

		systemMessageBo = new SystemMessageBo(this,"YJYDB.db");
		systemMessageBo.getSystemMegList(this,this);
	}

	/**
	 * Last loaded list; it stays null until over() delivers a non-null list, and the clear-all
	 * guard in onClick reads it.
	 */
	List<SystemMegInfo> infos;
	public void setView(List<SystemMegInfo> infos) {
		// An empty list only shows the empty view; the adapter is set and the broadcast is sent
		// only when there are messages.
		if(infos.size() == 0){
			nocontent.setVisibility(View.VISIBLE);
		}else{
			msg_list.setEnabled(true);
			systemmessageadapter=new SystemMessageAdapter(this, msg_list, infos,SystemMessageActivity.this);
			msg_list.setAdapter(systemmessageadapter);
			//发送广播
			Intent intent=new Intent();
			intent.setAction("msg");
			this.sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgvi_back:
				onBackPressed();
				break;
			case R.id.img_top:
				if(infos == null || infos.size() == 0){
					CommUtil.showToast(this,"没有可清空的消息");
					return;
				}
				toClearAll();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if("12".equals(userType)) {
			// For this role, back does not finish the activity; it posts an empty message 2000 to
			// the shared handler.
			DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
		}else {
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used directly as the index into the adapter's data, so this relies on item
		// ids matching list positions.
		index = (int) id;
		toDelect(systemmessageadapter.getData().get(index).getId());
		return true;
	}
	private void toClearAll(){
		DialogFragment exit = DialogFragment.newInstance(ActivityUtils.getString(this, R.string.SystemMessageActivity_clearall), ActivityUtils.getString(this, R.string.common_delect), ActivityUtils.getString(this, R.string.common_cancel));
		exit.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
			@Override
			public void onConfirm() {
				//执行清空
				cleanMsg();
			}

			@Override
			public void onCancel() {

			}

		});
		exit.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
	}

	public void cleanMsg(){
		systemMessageBo.cleanSystemMsg(this,this);
	}

	private void toDelect(final String id){
		DialogFragment exit = DialogFragment.newInstance(ActivityUtils.getString(this, R.string.SystemMessageActivity_delect), ActivityUtils.getString(this, R.string.common_delect), ActivityUtils.getString(this, R.string.common_cancel));
		exit.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
			@Override
			public void onConfirm() {
				//执行删除
				delMsg(id);
			}

			@Override
			public void onCancel() {

			}

		});
		exit.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
	}

	public void delMsg(String id){
		systemMessageBo.delSystemMeg(this,id,this);
	}

	@Override
	public void over(boolean isComlete, List<SystemMegInfo> systemMegList) {
		// A failed load leaves the screen unchanged; a successful load with a null list shows the
		// empty view.
		if(isComlete){
			if(systemMegList!=null) {
				infos = systemMegList;
					setView(infos);
			}else{
				nocontent.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void overDelSystemMeg(boolean isComplete) {
		if(isComplete){
			systemmessageadapter.getData().remove(index);
			systemmessageadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void overCleanSystemMsg(boolean isComplete) {
		systemmessageadapter.OnClear();
		systemmessageadapter.notifyDataSetChanged();
		nocontent.setVisibility(View.VISIBLE);
		// Clearing infos makes the next clear-all tap hit the empty guard in onClick, which shows
		// a toast.
		infos.clear();
	}

	@Override
	public void overCssRefresh(boolean isComlete) {
		systemmessageadapter.OnClear();
		systemmessageadapter.notifyDataSetChanged();
		this.initView();
	}
}
