/*
 * Runs the app's main screen: a TabHost whose four tabs each host an activity through a
 * LocalActivityManager, and this activity's pause, resume, stop and destroy callbacks are
 * forwarded to it. onCreate saves URL and login flags through ShareUtils, builds the tabs,
 * registers the receivers and contact listener, loads chat data through EMClient, and then checks
 * permissions before starting the PushManager SDK. Chat message events and contact or group change
 * broadcasts are all turned into one global "flag" broadcast. With an empty roleId every tab hosts
 * MainActivity, and a "loginflag" broadcast with isLogin true rebuilds the tabs.
 */
package com.sylanor.phone;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.igexin.sdk.PushManager;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.WelcomeActivity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.yjt.ChatActivity;
import com.sylanor.phone.activity.yjt.SystemMessageActivity;
import com.sylanor.phone.activity.yjt.YJTActivity;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.runtimepermissions.PermissionsManager;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.HttpUtil;

import java.util.List;

public class MainPageActivity extends BaseActivity {
	private Bundle savedInstanceState;
	private TabHost tabHost;
	/**
	 * Tab content classes, kept parallel with mTabSelectors and mTabSpecs: addTab loops over this
	 * array's length and indexes the other two with the same i, so all three need the same length.
	 */
	@SuppressWarnings({ "rawtypes"})
	private Class[] mFragments = null;
	private int[] mTabSelectors = null;
	private String[] mTabSpecs = null;
	/**
	 * Request code that onRequestPermissionsResult matches before it starts the push SDK.
	 */
	private static final int REQUEST_PERMISSION = 0;
	private static final String TAG = "MainPageActivity";
	/**
	 * Created in initView; onPause, onResume, onStop and onDestroy forward to it, so it must exist
	 * before any of them runs.
	 */
	private LocalActivityManager activityGroup;
	private BroadcastReceiver internalDebugReceiver;
	//个推推送Service
	private @SuppressWarnings("rawtypes") Class userPushService = PushService.class;

	// 崩溃时退出环信并重启应用
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// The logout callbacks do nothing, and restartApp runs straight away without waiting
			// for them.
			EMClient.getInstance().logout(true, new EMCallBack() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {
				}
			});
			restartApp();
		}
	};

	/**
	 * Registers the push intent service first, then either starts PushManager at once or asks for
	 * both permissions and leaves the start to onRequestPermissionsResult.
	 */
	public void getPermission(){
		PackageManager pm = getPackageManager();
		boolean permission1 = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
		boolean permission2 = (pm.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED);

		PushManager.getInstance().registerPushIntentService(getApplicationContext(), com.sylanor.phone.IntentService.class);

		if (Build.VERSION.SDK_INT >= 23 && !permission1 || !permission2) {
			requestPermission();
		} else {
			// SDK初始化，第三方程序启动时，都要进行SDK初始化工作
			PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
		}
	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, REQUEST_PERMISSION);
	}

	/**
	 * 设置首次启动标示
	 */
	private void setGuided() {
		// Writes selectIp=1 into the "first_selectIp" preferences; commit writes synchronously.
		SharedPreferences sp = getSharedPreferences("first_selectIp",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("selectIp",1);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "---------------onCreate");
		setContentView(R.layout.main_page_activity);
		// The photo base URL is publicUrl plus "//uploadFile/photo/"; with no stored publicUrl it
		// becomes just "//uploadFile/photo/".
		String publicUrl = ShareUtils.getString("publicUrl","");
		ShareUtils.putString("appurl", publicUrl+"//uploadFile/photo/");
		
		setGuided();
		ShareUtils.putString("isLogin", "1");
		initSDK();
		this.savedInstanceState = savedInstanceState;
		//初始化
		initView(savedInstanceState);
		setGlobalListeners();
		EMClient.getInstance().chatManager().loadAllConversations();
		EMClient.getInstance().groupManager().loadAllGroups();

		//个推权限处理
		getPermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
		// Starts the SDK only when this request's result holds exactly two grants, matching the
		// two permissions asked for; a denial leaves it unstarted until getPermission runs again.
		if (requestCode == REQUEST_PERMISSION && grantResults.length == 2
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			// SDK初始化, once the permissions asked for in getPermission are granted
			PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
		}
	}
	/**
	 * 初始化SDK
	 */
	private void initSDK(){
		//加载图片并创建cache
		initImageLoader(this, Setting.IMAGE_PATH);
	}

	private void initView(Bundle savedInstanceState) {
		String role_id = ShareUtils.getString("roleId", "");
		mFragments = new Class[] { MainActivity.class, YJTActivity.class,
				SystemMessageActivity.class, MyActivity.class };

		// TabHost选自定义的图标
		mTabSelectors = new int[] { R.drawable.main_main_butselect,
				R.drawable.main_yjt_butselect, R.drawable.main_xt_butselect,
				R.drawable.main_my_butselect };

		// TabHost的名称
		mTabSpecs = new String[] { ActivityUtils.getString(this, R.string.main),
				ActivityUtils.getString(this, R.string.main_yjt),
				ActivityUtils.getString(this, R.string.linlay_message),
				ActivityUtils.getString(this, R.string.main_my) };
		// setup(activityGroup) must come before addTab, since tabs whose content is an Intent need
		// a LocalActivityManager to start their activities in.
		tabHost = (TabHost) findViewById(R.id.main_page_tabhost);
		/**
		 * Set the Default LocalActivityManager in a Tab View.
		 */
		activityGroup = new LocalActivityManager(this, true);
		activityGroup.dispatchCreate(savedInstanceState);
		tabHost.setup(activityGroup);
		// Publishes this handler in a static field; a message with what 2000 switches back to the
		// first tab.
		DefineHandler.NoticeMainExecute = new ReceiveHandler();

		//注册联系人和群组变化的本地广播
		registerBroadcastReceiver();
		EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
		demoModel = new DemoModel(this);
		demoModel.setSettingMsgNotification(true);
		// Runs after the three arrays are filled, because addTab reads them.
		addTab();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("loginflag");
		// This receiver is registered system-wide, while broadcastReceiver goes through
		// LocalBroadcastManager; unregisterBroadcastReceiver removes both.
		registerReceiver(receiveBroadCast, intentFilter);
	}

	/**
	 * 根据登录与否，加载不同界面
	 */
	private void addTab() {
		if (mFragments != null) {
			// Clears the old tabs so that a rebuild after login does not add a second set.
			tabHost.clearAllTabs();
			for (int i = 0; i < mFragments.length; i++) {
				View view = mInflater.inflate(R.layout.tab_indicator, null);
				ImageView imvi_tab_img = (ImageView) view
						.findViewById(R.id.imvi_tab_img);
				imvi_tab_img.setImageResource(mTabSelectors[i]);
				TextView txvi_tab_txt = (TextView) view
						.findViewById(R.id.txvi_tab_txt);
				txvi_tab_txt.setText(mTabSpecs[i]);

				// roleId is read on each pass; for a guest all four tabs host mFragments[0] but
				// keep their own icons and labels.
				if (!"".equals(ShareUtils.getString(
						"roleId", ""))) {
					tabHost.addTab(tabHost
							.newTabSpec(mTabSpecs[i])
							.setIndicator(view)
							.setContent(
									new Intent(this, mFragments[i])
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
				} else {
					tabHost.addTab(tabHost
							.newTabSpec(mTabSpecs[i])
							.setIndicator(view)
							.setContent(
									new Intent(this, mFragments[0])
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
				}			

			}
			// tabId is the mTabSpecs label, so a guest selecting any tab not labelled "主页" is sent
			// to LoginActivity.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// 游客登陆
					if ("".equals(
							ShareUtils.getString("roleId", ""))
							&& !tabId.equals("主页")) {
						Intent intent = new Intent(MainPageActivity.this,
								LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.out_to_lef);
					}
					
				}
			});
		}
	}

	/**
	 * 退出之前，取消掉那些在responselistener里面进行的连接耗时操作
	 * 防止在没有网络的情况下，取不到doinbackground里面的值一直等待，出现ANR异常
	 */
	@Override
	public void finish() {
        // Pending HTTP requests are cancelled before the activity finishes, as the Javadoc above
        // explains.
        HttpUtil.cancelAllRequest(true);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "---------------onDestroy");
		super.onDestroy();
		// isFinishing tells the hosted tab activities whether this is a real finish or only a
		// configuration-driven destroy.
		activityGroup.dispatchDestroy(isFinishing());
		unregisterBroadcastReceiver();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "---------------onPause");
		super.onPause();
		activityGroup.dispatchPause(isFinishing());
	}
	
	/**
	 * Both receivers are registered in initView; unregistering a receiver that was never
	 * registered throws IllegalArgumentException.
	 */
	private void unregisterBroadcastReceiver(){
		unregisterReceiver(receiveBroadCast);
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}
	
	ReceiveBroadCast receiveBroadCast;
	
	  DemoModel demoModel ;
		/**
		 * Reacts only to "loginflag"; with isLogin false or missing, the tabs stay as they are.
		 */
		public class ReceiveBroadCast extends BroadcastReceiver{
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				String action = arg1.getAction();
				boolean isLogin = arg1.getBooleanExtra("isLogin", false);
				if(("loginflag").equals(action)){
					if (isLogin) {
						addTab();
					}
					return;
				}
			}
		}
		
	/**
	 * Added in onResume and removed in onStop, so message events refresh badges only while the
	 * screen is visible.
	 */
	EMMessageListener messageListener = new EMMessageListener() {
		
		@Override
		public void onMessageReceived(List<EMMessage> arg0) {

			Log.d("tag","接收到消息了MainPageActivity+++++++++++++"+arg0.size());
// 消息改变的更新，小红点
			refreshUIWithMessage();
		}
		
		@Override
		public void onCmdMessageReceived(List<EMMessage> arg0) {
			// 提示新消息
			
			refreshUIWithMessage();
		}
		
		@Override
		public void onMessageRead(List<EMMessage> arg0) {
		}
		
		@Override
		public void onMessageDelivered(List<EMMessage> arg0) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			
			
			
		}
		@Override
		public void onMessageRecalled(List<EMMessage> arg0) {
			
			refreshUIWithMessage();
		}


		
	};

	@Override
	protected void onResume() {
		super.onResume();
		activityGroup.dispatchResume();
		refreshUIWithMessage();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}
	

	@Override
	protected void onStop() {
		Log.d(TAG, "---------------onStop");
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onStop();
		activityGroup.dispatchStop();
	}
	
	public void setGlobalListeners() {
		
	}
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Created in initView on the main thread, so handleMessage runs on that thread and may touch
	 * tabHost.
	 */
	class ReceiveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				// 跳转到主页tab页
				tabHost.setCurrentTab(0);
				break;
			}
		}
	}
	
	/**
	 * 刷新消息数量，新消息，未读消息
	 */
	private void registerBroadcastReceiver() {
		// Contact and group changes both lead to the same refresh broadcast.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshUIWithMessage();
				intent.getAction().equals("action_group_changed");
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/**
	 * 发送通知
	 */
	private void refreshUIWithMessage() {
		// Posted to the UI thread because EMClient listeners may call in from other threads; the
		// "flag" broadcast carries no extras.
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction("flag");
				sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * Clears roleId, queues WelcomeActivity in a new task, stops the chat service and starts a
	 * logout, then kills the process, so the logout callbacks may never run.
	 */
	public void restartApp(){
		ShareUtils.putString("roleId", "");
		Intent intent = new Intent(MainPageActivity.this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		stopService(new Intent(MainPageActivity.this,EMChatService.class));
		
		//退出环信
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Only onContactDeleted acts; the other contact events are ignored.
	 */
	public class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(String username) {
			
		}
		

		@Override
		public void onContactDeleted(final String username) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Closes the open chat screen only when it exists and is talking to the
					// deleted contact, and does so on the UI thread.
					if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
							username.equals(ChatActivity.activityInstance.toChatUsername)) {
						ChatActivity.activityInstance.finish();
					}
				}
			});
		}

		@Override
		public void onContactInvited(String username, String reason) {
			
		}

		@Override
		public void onFriendRequestAccepted(String username) {
			
		}

		@Override
		public void onFriendRequestDeclined(String username) {
			
		}
	}
}
