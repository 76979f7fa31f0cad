/*
 * Shows another user's profile and the actions the current user may take on it. onCreate opens a
 * progress dialog, reads the extras (username, type, roleId, isfounder), loads the avatar, then
 * asks FriendsRelatedBo for the profile. The reply in over closes the dialog and either fills the
 * screen through setData or closes it. Buttons are shown or hidden twice: first in initView from
 * the extras, then in setData from the server data, which runs later and can override. Delete goes
 * through a confirm dialog to delfriend, whose reply in overDelfriend removes the chat contact.
 * Remove-from-group only hands the username back to the caller.
 */
package com.sylanor.phone.activity.yjt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.PersonalInformationInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.annotation.InjectView;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener,FriendsRelatedBo.CSSGetInformation,FriendsRelatedBo.CSSdelfriend{
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;
	
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.img_icon)
	private ImageView icon;
	@InjectView( id = R.id.name)
	private TextView name;
	@InjectView( id = R.id.number)
	private TextView number;
	@InjectView( id = R.id.introduce)
	private TextView introduce;
	@InjectView( id = R.id.classname)
	private TextView classname;
	@InjectView( id = R.id.school)
	private TextView school;

	@InjectView( id = R.id.lilay_but)
	private LinearLayout lilay_but;
	
	@InjectView( click = "onClick", id = R.id.but_delectperson)
	private Button delectperson;//删除按钮
	@InjectView( click = "onClick", id = R.id.but_addfriends)
	private Button addfriends;// 添加好友按钮
	@InjectView( click = "onClick", id = R.id.but_dialogue)
	private Button dialogue;// 对话按钮
	@InjectView( click = "onClick", id = R.id.but_removegroup)
	private Button removegroup;//移除按钮--返回参数单独操作
	@InjectView( click = "onClick", id = R.id.lilay_chatrecord)
	private LinearLayout chatrecord;//聊天记录布局
	@InjectView( id = R.id.chatrecord_line)
	private View line;//是否隐藏聊天记录


	Bundle bundle;
	FriendsRelatedBo friendsRelatedBo;
	PersonalInformationInfo personalInformationInfo;
	String username;//用户的用户名
	String type;//类型  1群成员传值
	String roleId;
	String isfounder;//判断是否为群组创建者
	private ProgressDialog progressDialog;
	private DisplayImageOptions option;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjt_personalinformation_activity);
		// The dialog is dismissed only in over, on success and on failure alike.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		initView();
		getData();
	}
	
	 
	public void initView() {
		option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
				R.drawable.mr, false, true, 0);
		// The launching intent must carry extras. username feeds the avatar URL, the self check
		// and every request.
		bundle=getIntent().getExtras();
		username=bundle.getString("username");
		type=bundle.getString("type");
		roleId = bundle.getString("roleId");
		isfounder=bundle.getString("isfounder");
		// For username "u1" the avatar comes from Api.USERICON + "u1.jpg", with R.drawable.mr
		// shown while loading or on failure.
		ImageLoader.getInstance().displayImage(Api.USERICON + username + ".jpg", icon, option, new AnimateFirstDisplayListener());
		// Group-member mode: delete and chat record are shown, and the direct dialogue button is
		// hidden.
		if("1".equals(type)){
			//群成员操作按钮
			delectperson.setVisibility(View.VISIBLE);
			chatrecord.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			dialogue.setVisibility(View.GONE);//对话按钮
		}
		// When the profile is the logged-in chat user's own, the whole action row is hidden.
		if(EMClient.getInstance().getCurrentUser().equals(username)){
			lilay_but.setVisibility(View.GONE);
		}
		
	}
	//请求网络
	public void getData(){
		// friendsRelatedBo is created here, and delToYJY uses it later, so getData must run before
		// any delete; onCreate guarantees this.
		friendsRelatedBo=new FriendsRelatedBo(this, "YJYDB.db");
		friendsRelatedBo.getInformation(this, username, roleId, this);
	}
	//后台返回的数据操作
	public void setData(PersonalInformationInfo personalInformationInfo){
		// isfounder is only sent from a group context. Any non-null value shows the chat record
		// row, and "1" also shows the remove-from-group button.
		if(isfounder!=null){
			if("1".equals(isfounder)){
				//判断是否有移除按钮--创建者
				removegroup.setVisibility(View.VISIBLE);
			}else if("0".equals(isfounder)){
			}
			chatrecord.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		this.personalInformationInfo=personalInformationInfo;
		header.setText(personalInformationInfo.getUserName()+ActivityUtils.getString(this, R.string.yjt_personalinformation_title));
		name.setText(personalInformationInfo.getUserName());
		number.setText(personalInformationInfo.getAccounts());
		introduce.setText(personalInformationInfo.getSignature());
		classname.setText(personalInformationInfo.getClassName());
		school.setText(personalInformationInfo.getSchoolName());
		//type=1表示是好友
	if("1".equals(personalInformationInfo.getType())){
		if(!"1".equals(type)){
			dialogue.setVisibility(View.VISIBLE);//对话按钮显示
		}
	}else{
		chatrecord.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		// For a non-friend the add button shows if either the stored own roleId or the viewed
		// user's roleId is "9". Own "3" with viewed "9" shows it; "3" and "3" hide it.
		String staffType = ShareUtils.getString("roleId", "");
		if("9".equals(staffType)){
			addfriends.setVisibility(View.VISIBLE);
		} else {
			String userType = roleId;
			if("9".equals(userType)){
				addfriends.setVisibility(View.VISIBLE);
			}else{
				addfriends.setVisibility(View.GONE);
			}
		}
	}
	// Matching the stored account against the profile account hides chat record even after the
	// branches above turned it on.
	if(ShareUtils.getString("accounts","").equals(personalInformationInfo.getAccounts())){//若查看自己的信息，隐藏聊天按钮
		chatrecord.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			onBackPressed();
			break;
			case R.id.but_addfriends://添加
				// The friend request screen gets the username as "userid" plus the display name,
				// and this screen closes.
				Bundle b = new Bundle();
				b.putString("userid", username);
				b.putString("username", personalInformationInfo.getUserName());
				b.putString("type", "1");
				ActivityUtils.jump(this, ValidationInformationActivity.class,-1, b);
				finish();
			break;
			case R.id.but_delectperson://删除
				toExit();
			break;
			case R.id.but_removegroup:
				// No request is sent here. The username goes back with RESULT_OK so the calling
				// group screen performs the removal.
				Intent intent = new Intent();
				intent.putExtra("username",username);
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.but_dialogue://对话
				Bundle b1 = new Bundle();
				b1.putString("userId", username);
				b1.putString("username", personalInformationInfo.getUserName());
				ActivityUtils.jump(this, ChatActivity.class,-1, b1);
				finish();
			break; 
			case R.id.lilay_chatrecord:
				// Unlike the dialogue button, chat record passes type "1" and keeps this profile
				// open underneath.
				Bundle b2 = new Bundle();
				b2.putString("userId", username);
				b2.putString("type", "1");
				ActivityUtils.jump(this, ChatActivity.class,-1, b2);
				break;
		default:
			break;
		}
	}
	
	 @Override
		public void onBackPressed() {
		 super.onBackPressed();
		 MobileUtil.hideWindow(this, back);
		finish();
		}

	 private void toExit() {//删除好友
			// Only onConfirm triggers the server delete; cancel just closes the dialog.
			DialogFragment d = DialogFragment.newInstance(ActivityUtils.getString(this, R.string.yjt_personalinformation_isdelect),
					ActivityUtils.getString(this, R.string.common_delect), ActivityUtils.getString(this, R.string.common_cancel));
			d.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
				@Override
				public void onConfirm() {
					delToYJY();
				}
				@Override
				public void onCancel() {

				}
			});
			d.show(getSupportFragmentManager(),ExitDialogFragment.class.getSimpleName());
	 }
		 	//删除通讯录中的好友
		 	public void delToYJY() {
		 		friendsRelatedBo.delfriend(this,username,this);
			}


		@Override
		public void over(boolean flag, PersonalInformationInfo personalInformationInfo) {

			progressDialog.dismiss();
			// A failed profile request closes the screen rather than showing empty fields.
			if(flag){
				setData(personalInformationInfo);
			}else{
				finish();
			}

		}


	@Override
	public void overDelfriend(boolean flag) {

		// On server success the chat contact is deleted, RESULT_OK is set and a "friends"
		// broadcast lets receivers refresh before closing. If deleteContact throws, the error is
		// printed and the screen stays open with no result set. A server failure just closes.
		if(flag){
			try {
				EMClient.getInstance().contactManager().deleteContact(username);
				setResult(RESULT_OK);
				Intent intent=new Intent();
				intent.setAction("friends");
				PersonalInformationActivity.this.sendBroadcast(intent);
				finish();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}else{
			finish();
		}
	}
}
