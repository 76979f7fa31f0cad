/*
 * Runs the home screen of a chat client built on the Hyphenate SDK. It shows the non-empty
 * conversations, newest first, next to tiles that open other screens. Each onStart rebuilds the
 * view state, reloads the list, and registers a connection listener and a receiver for the "flag"
 * and "msg" broadcasts; onStop removes both. Later reloads go through refresh, which queues at
 * most one MSG_REFRESH on the main-thread handler. initView also starts an update check, and the
 * upOver callback either opens the update popup or feeds download progress into it.
 */
package com.sylanor.phone.activity.yjt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.db.InviteMessgeDao;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.IsShowInfo;
import com.sylanor.phone.ui.ConfirmPopupWindow;
import com.sylanor.phone.ui.EaseConversationList;
import com.sylanor.phone.ui.UpdateAppPopupWindow;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.UpdateApp;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//易家通
@SuppressWarnings("unused")
public class YJTActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		UpdateApp.UpdateAppInterface, GetUrlDataBo.CSSGetServiceCenter {

	/**
	 * The same list instance is handed to conversationListView.init, so reloads clear and refill
	 * it in place rather than replacing it.
	 */
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

	/**
	 * Becomes false the first time setProgres runs.
	 */
	Boolean close = true;

	/**
	 * Latest download percentage; setProgres writes it on a worker thread and udpUIRunnable reads
	 * it on the main thread.
	 */
	private int contents = 0;

	/**
	 * Created in initView during onStart, so it is bound to the main looper and its posts run on
	 * the UI thread.
	 */
	private Handler handler1 = null;

	UpdateApp app;

	UpdateAppPopupWindow mPopupWindow;

	/**
	 * Added in onStart and removed in onStop; disconnects other than the two listed codes, and
	 * reconnects, are passed to the handler as messages 0 and 1.
	 */
	protected EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int error) {
			// 207: 账号被移除, 206: 账号在其他设备登录
			if (error == 207 || error == 206) {
				isConflict = true;
			} else {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onConnected() {
			handler.sendEmptyMessage(1);
		}
	};

	protected boolean hidden;
	protected boolean isConflict;
	/**
	 * Fetched in onStart; hideSoftKeyboard depends on it being set first.
	 */
	protected InputMethodManager inputMethodManager;

	@InjectView(click = "onClick", id = R.id.tvi_addfriends)
	private TextView addfriends;

	/**
	 * Panel opened by the plus image (img_top) and closed either by tapping it or by choosing the
	 * add-friends entry.
	 */
	@InjectView(click = "onClick", id = R.id.lilay)
	private LinearLayout lilay;

	@InjectView(id = R.id.linlay_content)
	private LinearLayout content;

	@InjectView(id = R.id.imv_yjtmain_notificationnum)
	private ImageView imvnotification;


	@InjectView(click = "onClick", id = R.id.img_top)
	private ImageView add_notion;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_addressbook)
	private LinearLayout addressbook;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_notification)
	private LinearLayout notification;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_safecampus)
	private LinearLayout safecampus;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_bjtt)
	private LinearLayout classheadline;

	@InjectView(id = R.id.txtvi_header)
	private TextView header;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_news)
	LinearLayout news;

	@InjectView(click = "onClick", id = R.id.linlay_yjtmain_message)
	LinearLayout message;

	@InjectView(id = R.id.txvi_yjtmain_newsnum)
	private TextView newsnum;

	@InjectView(id = R.id.txvi_yjtmain_messagenum)
	private TextView messagenum;

	@InjectView(id = R.id.txvi_yjtmain_notificationnum)
	private TextView notificationnum;

	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;

	// 广播的对象
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Shown in place of the conversation list whenever the list is empty.
	 */
	@InjectView(id = R.id.tev_nocontent)
	private TextView nocontent;

	/**
	 * Value 2 keeps it distinct from the 0 and 1 messages sent by connectionListener.
	 */
	private static final int MSG_REFRESH = 2;

	boolean type;

	@InjectView(id = R.id.list)
	protected EaseConversationList conversationListView;

	private EaseConversationListFragment.EaseConversationListItemClickListener listItemClickListener;

	/**
	 * Created lazily by getMessagesCount on the first "msg" broadcast.
	 */
	private InviteMessgeDao inviteMessgeDao;

	GetUrlDataBo getUrlDataBo;

	GroupRelatedBo groupRelatedBo;

	FriendsRelatedBo friendsRelatedBo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yjt_main_activity);
		// Built here because getIsShowBiz needs it; the group and friend helpers are built in
		// onStart, and all of them open the same "YJYDB.db" database.
		getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
	}

	/**
	 * 是否显示安全校园
	 */
	public void getIsShowBiz() {
		// School and role ids come from stored preferences and are sent as empty strings when
		// missing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("school_id", ShareUtils.getString("schoolId", ""));
		params.put("role_id", ShareUtils.getString("roleId", ""));
		getUrlDataBo.getServiceCenter(this, "IsShow", params, this);
	}

	@Override
	public void serviceOver(boolean falg, String rel, Object data) {
		// On success the reply is parsed as IsShowInfo JSON and both flags are saved; the tile
		// then reads the saved value back, so only "on" shows it. On failure the tile keeps its
		// current visibility.
		if (falg) {
			IsShowInfo isShowInfo = new Gson().fromJson(data.toString(),
					IsShowInfo.class);
			ShareUtils.putString("safeCampus", isShowInfo.getSafeCampus());
			ShareUtils.putString("attendance", isShowInfo.getAttendance());
			if ("on".equals(ShareUtils.getString("safeCampus", ""))) {
				safecampus.setVisibility(View.VISIBLE);
			} else {
				safecampus.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from every onStart, so the update check in JCUpdateApp starts again each time the
	 * screen returns.
	 */
	public void initView() {

		add_notion.setVisibility(View.VISIBLE);
		add_notion.setBackgroundResource(R.drawable.plus);

		handler1 = new Handler();
		JCUpdateApp();

		// The class headline tile is hidden for users whose stored role id is "10".
		if ("10".equals(ShareUtils.getString("roleId", ""))) {
			classheadline.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// What onStart registers is released here; the next start registers it again.
		unregisterReceiver(receiveBroadCast);
		EMClient.getInstance().removeConnectionListener(connectionListener);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		initView();

		// New helper instances are created on every start, each over the same database file.
		friendsRelatedBo = new FriendsRelatedBo(this, "YJYDB.db");
		groupRelatedBo = new GroupRelatedBo(this, "YJYDB.db");

		back.setImageResource(R.drawable.tongxunlu);
		// 消息列表
		conversationListView.setOnItemClickListener(this);
		conversationListView.setOnItemLongClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		header.setText(ActivityUtils.getString(this, R.string.main_yjt));

		// onStart runs again on each return to this screen: reload, don't add the same conversations twice.
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		// An empty result shows the placeholder text and hides the list; otherwise the reverse.
		if (conversationList.size() == 0) {
			nocontent.setVisibility(View.VISIBLE);
			conversationListView.setVisibility(View.GONE);
		} else {
			nocontent.setVisibility(View.GONE);
			conversationListView.setVisibility(View.VISIBLE);
		}
		conversationListView.init(conversationList);
		EMClient.getInstance().addConnectionListener(connectionListener);
		// Touching the list hides the keyboard; returning false lets the list still handle
		// scrolling and item clicks.
		conversationListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});

		// A fresh receiver is registered on each start, matching the unregister in onStop.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag");
		filter.addAction("msg");
		registerReceiver(receiveBroadCast, filter);

		super.onStart();
	}

	public void refresh() {
		// The hasMessages check merges bursts of requests. For example, a "flag" broadcast and a
		// deletion arriving before the handler runs produce a single reload.
		if (!handler.hasMessages(MSG_REFRESH)) {
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	public void getMessagesCount(){
		// Only the first call creates the DAO and reads its message list; later calls return
		// immediately.
		if (inviteMessgeDao == null) {
			inviteMessgeDao = new InviteMessgeDao(YJTActivity.this);
			inviteMessgeDao.getMessagesList().size();
		}
	}

	/**
	 * Created with the activity on the main thread, so every list and visibility change below runs
	 * on the UI thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				break;
			case 1:
				break;
			// Reloads into the shared list, tells the view to redraw, then applies the same
			// placeholder toggle as onStart.
			case MSG_REFRESH: {
				conversationList.clear();
				conversationList.addAll(loadConversationList());
				conversationListView.refresh();
				if (conversationList.size() == 0) {
					nocontent.setVisibility(View.VISIBLE);
					conversationListView.setVisibility(View.GONE);
				} else {
					nocontent.setVisibility(View.GONE);
					conversationListView.setVisibility(View.VISIBLE);
				}

			}
				break;

			}
		}
	};

	@Override
	protected void hideSoftKeyboard() {
		// Asks the input method to hide only when the window's soft input mode is not already
		// state-hidden and some view holds focus, whose window token is used.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			View view = getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回到通讯录 */
		case R.id.imgvi_back:
			ActivityUtils.jump(YJTActivity.this, AddressListActivity.class,
					101);
			break;

		/** 添加好友 */
		case R.id.tvi_addfriends:
			lilay.setVisibility(View.GONE);
			ActivityUtils.jump(YJTActivity.this, SearchActivity.class, 0);
			break;

		/** 添加好友 */
		case R.id.img_top:
			lilay.setVisibility(View.VISIBLE);
			break;

		case R.id.linlay_yjtmain_addressbook:
			ActivityUtils.jump(YJTActivity.this, AddressListActivity.class,
					101);
			break;
		case R.id.linlay_yjtmain_notification:
			ActivityUtils.jump(YJTActivity.this, NotificationActivity.class,
					101);
			break;
		case R.id.lilay:
			lilay.setVisibility(View.GONE);
			break;
		case R.id.linlay_yjtmain_safecampus:

			// The safe campus screen opens only when a safety id is stored; otherwise a toast
			// explains that a locator card is needed.
			String safetyID = ShareUtils.getString("safetyID", "");
			if (!"".equals(safetyID) && safetyID != null) {
				ActivityUtils.jump(YJTActivity.this, SafeCampusActivity.class,
						101);
			} else {
				ActivityUtils.showToast(
						YJTActivity.this,
						"需要配置定位卡，可实现卫星定位、亲情电话、电子围栏等安全保护措施，如需要请与客服联系");
			}

			break;
		case R.id.linlay_yjtmain_bjtt:
			// An empty bundle is passed to the class dynamics screen.
			Bundle parm = new Bundle();
			ActivityUtils.jump(YJTActivity.this,
					TerClassDynamics_Activity.class, 101, parm);
			break;
		case R.id.linlay_yjtmain_news:
			ActivityUtils.jump(YJTActivity.this, NewsActivity.class, 101);
			break;
		case R.id.linlay_yjtmain_message:
			ActivityUtils.jump(YJTActivity.this, SystemMessageActivity.class,
					101);
			break;
		}
	}

	/**
	 * 按下手机按钮
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this activity; it only sends message 2000
		// to the shared NoticeMainExecute handler.
		DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取消息
		EMConversation conversation = conversationListView.getItem(position);
		// The conversation id serves as both the chat partner id and the group id.
		String username = conversation.conversationId();
		if (username.equals(EMClient.getInstance().getCurrentUser()))
			Toast.makeText(YJTActivity.this, R.string.Cant_chat_with_yourself,
					Toast.LENGTH_SHORT).show();
		else {
			// 进入聊天页面
			Intent intent = new Intent(YJTActivity.this, ChatActivity.class);
			if (conversation.isGroup()) {
				EMGroup group = EMClient.getInstance().groupManager()
						.getGroup(username);
				String groupname = groupRelatedBo.getGroupNames(username);
				// The locally stored group name wins. If it is empty and the SDK knows the group,
				// the SDK name is used instead. For example, local "" with SDK name "Class 3"
				// gives "Class 3"; with no SDK group, "" is passed.
				intent.putExtra("username", "".equals(groupname) && group != null ? group.getGroupName() : groupname);
				intent.putExtra("groupAccounts", groupRelatedBo.getGroupAccounts(username));
				intent.putExtra("manager", groupRelatedBo.getGroupManager(username));
				// Group-type conversations get chatType 3 for chat rooms and 2 otherwise; single
				// chats set no chatType.
				if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
					// 聊天室
					intent.putExtra("chatType", 3);
				} else {
					// 群聊
					intent.putExtra("chatType", 2);
				}
			} else {
				// For a single chat the title is the SDK group name if one matches the id, then
				// the friend's name from friendsRelatedBo when getSvrF confirms it, and otherwise
				// the raw id.
				EMGroup group = EMClient.getInstance().groupManager()
						.getGroup(username);
				if (group != null) {
					intent.putExtra("username", group.getGroupName());

				} else if (friendsRelatedBo.getSvrF(username)) {
					intent.putExtra("username", friendsRelatedBo.getSvr(username));
				}else {
					intent.putExtra("username", username);
				}
				// it's single chat
			}
			intent.putExtra("userId", username);
			startActivity(intent);

			// Queues a reload after opening the chat.
			refresh();
		}
	}

	/**
	 * 获取所有会话
	 * 
	 * @return 过滤掉messages size为0的conversation，按最后一条消息的时间排序
	 */
	protected List<EMConversation> loadConversationList() {
		// Each last-message time is read once into a Pair, so sorting compares fixed keys. An
		// exception before the copy loop returns an empty list and the screen shows the
		// placeholder.
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		List<EMConversation> list = new ArrayList<EMConversation>();
		try {
			// 获取所有会话，包括陌生人
			Map<String, EMConversation> map = EMClient.getInstance()
					.chatManager().getAllConversations();
			// 过滤掉messages size为0的conversation
			synchronized (map) {
				// The SDK's conversation map is locked while it is iterated.
				for (EMConversation conversation : map.values()) {
					if (conversation.getAllMessages().size() != 0) {
						sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
					}
				}
			}
			sortConversationByLastChatTime(sortList);

			for (Pair<Long, EMConversation> pair : sortList) {
				list.add(pair.second);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序（新的在前）
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Sorts by time, newest first. Times 100 and 300 order as 300 then 100; equal times return
		// 0, and Collections.sort is stable, so tied entries keep their map order.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {

						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}

				});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire.
		Exit(position);
		return true;
	}

	/**
	 *
	 * 提示删除
	 */
	public void Exit(final int position) {
		// The item is looked up at the long press, so a reload before the confirm cannot swap it.
		final EMConversation conversation = conversationListView.getItem(position);
		final ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(
				YJTActivity.this,
				ActivityUtils.getString(YJTActivity.this,
						R.string.delete_conversation),
				ActivityUtils.getString(YJTActivity.this,
						R.string.common_cancel),
				ActivityUtils.getString(YJTActivity.this, R.string.confirm));
		// The confirm popup drops down 2 pixels below the header.
		confirmPopupWindow.showAsDropDown(findViewById(R.id.txtvi_header), 0, 2);

		confirmPopupWindow
				.setClicklistener(new ConfirmPopupWindow.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						// A null item ends the dialog handling without dismissing it.
						if (conversation == null) {
							return;
						}
                        // For group chats the stored @-me record for that group is also cleared.
                        if(conversation.getType() == EMConversation.EMConversationType.GroupChat){
                            EaseAtMessageHelper.get().removeAtMeGroup(conversation.conversationId());
                        }
						// Deletes the SDK conversation and the invite records under the same id; a
						// failure is only printed, and the reload and dismiss still run.
						try {
							// 删除此会话
							EMClient.getInstance().chatManager()
									.deleteConversation(conversation.conversationId(),
											true);

							InviteMessgeDao dao = new InviteMessgeDao(YJTActivity.this);
							dao.deleteMessage(conversation.conversationId());

						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh();
						confirmPopupWindow.dismiss();
					}

					@Override
					public void doCancel() {
						confirmPopupWindow.dismiss();
					}
				});
	}

	/**
	 * 下载版本跟新
	 *
	 */
	public void JCUpdateApp() {
		// Passes this activity as the callback, so results arrive in upOver.
		app = new UpdateApp(YJTActivity.this, R.drawable.ic_launcher, false,
				Setting.APPUPDATESAVEPATH, ActivityUtils.getString(
						YJTActivity.this, R.string.app_name), "", "YJYDB.db", this);
		app.run();

	}

	/**
	 * isForce decides what cancel does: a forced update closes the app, while an optional one just
	 * dismisses the popup.
	 */
	public void update(final boolean isForce) {
		mPopupWindow = new UpdateAppPopupWindow(this,
				ActivityUtils.getString(YJTActivity.this,
						R.string.my_dialog_update_title));

		mPopupWindow.setFocusable(false);
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);

		mPopupWindow.setClicklistener(new UpdateAppPopupWindow.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// Confirm changes the popup title and then starts the download through the same
				// UpdateApp instance.
				getAppDownload();
				app.executeClick();
			}

			@Override
			public void doCancel() {
				if (isForce) {
					closeApp();
				} else {
					// 否则就忽略这条更新信息
					mPopupWindow.dismiss();
				}
			}
		});
	}

	@Override
	public void upOver(boolean falg, boolean isattschedule, int schedule) {
		if (isattschedule) {
			if (schedule > 2) {
				setProgres(schedule);
			}
		} else {
			update(falg);
		}
	}

	/**
	 * Finishes the activity and then kills this process, so the app stops entirely.
	 */
	public void closeApp() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 换字
	 */
	public void getAppDownload() {
		mPopupWindow.setTitle(ActivityUtils.getString(this,
				R.string.common_update_app));

	}

	/**
	 * The ring is updated directly on the calling thread. The text goes through a new thread that
	 * stores the value and posts udpUIRunnable to handler1.
	 */
	public void setProgres(int progre) {
		close = false;
		mPopupWindow.setRoundRectlProgress(progre);// 圆环进度

		final int contents = progre;
		new Thread() {
			@Override
			public void run() {

				YJTActivity.this.contents = contents;
				handler1.post(udpUIRunnable);
			}
		}.start();
	}

	/**
	 * Reads the field when it runs, so several queued posts all show whichever value was stored
	 * last.
	 */
	Runnable udpUIRunnable = new Runnable() {
		@Override
		public void run() {
			mPopupWindow.setJindunum(contents + "%");
		};
	};

	/**
	 * 刷新广播
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "flag" queues a list reload and "msg" runs getMessagesCount; the filter registered
			// in onStart admits only these two actions.
			if ("flag".equals(intent.getAction())) {
				refresh();
			} else if("msg".equals(intent.getAction())){
				getMessagesCount();
			}
		}
	}

}
