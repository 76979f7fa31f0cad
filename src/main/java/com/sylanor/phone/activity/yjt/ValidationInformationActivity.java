/*
 * Lets the user send a verification message that asks to add a friend (type "1") or join a group
 * (type "2"), as chosen by the launching intent's extras. initView copies the extras into fields
 * and pre-fills the title, message, button text and icon. The send button then makes two requests
 * in turn: first a blocking chat SDK call on a background thread, then, back on the UI thread, the
 * app's own request through FriendsRelatedBo or GroupRelatedBo. Those objects answer through
 * overFriendRequest or overSendGroupRequest, which on success show a toast, set RESULT_OK and
 * close the screen.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 验证信息（对好友验证、申请加入群聊、添加网建好友 ）
 *
 */
public class ValidationInformationActivity extends BaseActivity implements View.OnClickListener, GroupRelatedBo.CSSSendGroupRequest, FriendsRelatedBo.CSSFriendRequest {
	@InjectView(id = R.id.txtvi_header)
	private TextView header;//标题栏名称
	@InjectView(id = R.id.tvi_username)
	private TextView name;//用户名
	@InjectView(id = R.id.tevi_keyword)
	private EditText keyword;//附加验证信息
	@InjectView(id = R.id.img_icon)
	private ImageView icon;//用户头像
	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;//返回按钮
	@InjectView(id = R.id.but_vainmation, click = "onClick")
	private Button but_vainmation;
	@InjectView(id = R.id.tvi_useraccounts)
	private TextView number;//用户帐号（好友帐号或讨论组的群号）
	String userid;//好友ID
	/**
	 * Set only when type is "2"; the friend path leaves it null.
	 */
	String groupId;//环信群ID
	String groupImg;//讨论组头像名称（非路径）
	String username;//好友名称
	private DisplayImageOptions option;//好友头像加载配置
	private DisplayImageOptions option1;//讨论组头像加载配置
	GroupRelatedBo groupRelatedBo;//群相关事物管理类
	Bundle b;//接收数据
	private EMGroup group;
	/**
	 * "1" selects the friend path and "2" the group path; any other value leaves icon and message
	 * empty and makes the send button do nothing.
	 */
	String type;
	FriendsRelatedBo friendsRelatedBo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validationinon_activity);
		// The same drawable is used for all three placeholder images; option1 does the same with
		// the group default image.
		option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);
		option1 = LoaderImage.initOptions(R.drawable.mr_qtx, R.drawable.mr_qtx, R.drawable.mr_qtx, false, true, 0);
		initView();
		groupRelatedBo = new GroupRelatedBo(ValidationInformationActivity.this, "YJYDB.db");
		friendsRelatedBo = new FriendsRelatedBo(ValidationInformationActivity.this, "YJYDB.db");
	}

	public void initView() {
		// Both paths read userid and username, so the name row shows the username extra even when
		// joining a group.
		b = getIntent().getExtras();
		userid = b.getString("userid");
		username = b.getString("username");
		type = b.getString("type");
		name.setText(username);
		header.setText(ActivityUtils.getString(this, R.string.yjt_validationinformation));
		if ("1".equals(type)) {
			keyword.setText("你好，我是" + ShareUtils.getString("userName", ""));
			but_vainmation.setText(ActivityUtils.getString(this,
					R.string.yjt_application_toadd));
			// The avatar URL is built from the id, e.g. userid "abc" gives Api.USERICON followed
			// by "abc.jpg".
			ImageLoader.getInstance().displayImage(Api.USERICON + userid + ".jpg", icon, option, new AnimateFirstDisplayListener());
		} else if ("2".equals(type)) {//加群
			keyword.setText("大家好，我是" + ShareUtils.getString("userName", ""));
			groupImg = b.getString("groupImg");
			groupId = b.getString("groupId");
			but_vainmation.setText(ActivityUtils.getString(this,
					R.string.yjt_application_tojoin));
			// groupImg holds only a file name, so it is appended to the group icon base URL.
			ImageLoader.getInstance().displayImage(Api.groupIconUrl + groupImg, icon, option1, new AnimateFirstDisplayListener());
			number.setText("账号：" + groupId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgvi_back://返回按钮
				onBackPressed();
				break;
			case R.id.but_vainmation://发送验证信息
				// The text is trimmed but not checked, so an empty field sends an empty message.
				final String key = keyword.getText().toString().trim();
				if ("1".equals(type)) {//加好友
					addToFriebnds(key);
				} else if ("2".equals(type)) {//加群
					addToGroup(key);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobileUtil.hideWindow(ValidationInformationActivity.this, back);
		finish();
	}

	//加好友
	public void addToFriebnds(final String key) {
		// addContact blocks on the network, so it runs off the UI thread, and everything that
		// touches views goes back through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager().addContact(userid, key);
					//环信发出添加好友请求
					runOnUiThread(new Runnable() {
						public void run() {
							// The app's own request is sent only after the SDK call returns
							// without throwing, so a failed SDK request never reaches it.
							addFriendsToYJY(key);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							String s1 = getResources().getString(R.string.Request_add_buddy_failure);
							// The toast shows the resource text followed directly by the exception
							// message.
							Toast.makeText(getApplicationContext(), s1 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 网建好友添加
	 */
	public void addFriendsToYJY(final String key) {
		//网建发出添加好友请求
		friendsRelatedBo.friendRequest(ValidationInformationActivity.this, userid, username, key, "", this);
	}

	//加群
	public void addToGroup(final String key) {
		// The message is read on the UI thread before the worker starts, and is used only if the
		// join call throws.
		final String st3 = getResources().getString(R.string.Failed_to_join_the_group_chat);
		new Thread(new Runnable() {
			public void run() {
				try {
					//申请加入群聊
					EMClient.getInstance().groupManager().applyJoinToGroup(groupId, key);

					// Same order as the friend path: the app's own join request follows only a
					// successful SDK call.
					runOnUiThread(new Runnable() {
						public void run() {
							addGroupToYJY(key);
						}
					});
				} catch (final HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ValidationInformationActivity.this, st3 + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}


	/**
	 * 网建群组加入
	 */
	public void addGroupToYJY(String key) {
		// Passing this activity as the listener routes the answer to overSendGroupRequest.
		groupRelatedBo.sendGroupRequest(ValidationInformationActivity.this, groupId, key, this);
	}

	@Override
	public void overSendGroupRequest(boolean over) {
		String st = getResources().getString(R.string.send_the_request_is);
		// When over is false nothing happens: the screen stays open with no message, and the user
		// can press send again.
		if (over) {
			Toast.makeText(ValidationInformationActivity.this, st, Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the calling activity that a join request went out.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void overFriendRequest(boolean over) {
		// As with groups, a false result leaves the screen open and silent.
		if (over) {
			String s1 = getResources().getString(R.string.send_successful);
			Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

}
