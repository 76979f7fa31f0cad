/*
 * Runs the push SDK inside its own Service, passing the create, start, bind and destroy calls to
 * GTServiceManager. onStartCommand asks for START_STICKY, so the system may recreate the service
 * after killing it. While it is alive, a receiver for "com.restart.service" starts the service
 * again, and onDestroy sends that same action before it unregisters the receiver.
 */
package com.sylanor.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTServiceManager;
import com.sylanor.phone.receiver.CallReceiver;

import java.util.Timer;

public class PushService extends Service{
	public static final String TAG = PushService.class.getName();
	private CallReceiver callReceiver;
	private IntentFilter mIF;
	private BroadcastReceiver mReceiver;
	private Timer timer;
	/**
	 * Logs only messages with what 0.
	 */
	private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Log.d("tag","----------------服务一直在启动中**************");
			}
		};
	};
	@Override
	public void onCreate() {
		Log.d(TAG, TAG + " call -> onCreate ++++++++++");
		super.onCreate();
		//个推
		GTServiceManager.getInstance().onCreate(this);
		timer = new Timer();
		//解决个推推送不能后台运行
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Starting a service that is already running only delivers another onStartCommand,
				// so this call is harmless while the service is alive.
				Intent i = new Intent(PushService.this,PushService.class);
				startService(i);

			}

		};
		mIF = new IntentFilter();
		mIF.addAction("com.restart.service");
		registerReceiver(mReceiver, mIF);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, TAG + " call -> onStartCommand +++++++++++");
		// Passes START_STICKY to GTServiceManager, and whatever it returns is the value the system
		// receives.
		return GTServiceManager.getInstance().onStartCommand(this, intent,Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind ++++++++++");
		return GTServiceManager.getInstance().onBind(intent);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy +++++++++++++");
		super.onDestroy();
		// Sends the restart broadcast while mReceiver is still registered; the receiver is removed
		// on the next lines.
		Intent i = new Intent();
		i.setAction("com.restart.service");
		sendBroadcast(i);
		unregisterReceiver(mReceiver);
		GTServiceManager.getInstance().onDestroy();
	}
}
