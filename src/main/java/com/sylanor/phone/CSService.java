/*
 * Service that hands its create, start and bind calls to GTServiceManager and, while alive, logs a
 * heartbeat every five seconds. A timer thread posts message 0 to a handler that logs it;
 * onDestroy cancels the timer and clears pending messages.
 */
package com.sylanor.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTServiceManager;
import com.sylanor.phone.receiver.CallReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class CSService extends Service {

    public static final String TAG = CSService.class.getName();
    private IntentFilter mIF;
    private BroadcastReceiver mReceiver;
    //来电监听
    private CallReceiver callReceiver;
    private Timer timer;
    /**
     * Created during construction on the main thread, so timer messages are logged there rather
     * than on the timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.d("tag", "----------------测试服务一直在启动中**************");
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d("tag", TAG + " call -> onCreate ++++++++++");
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
        /*============定时器=========================*/
        timer = new Timer();
        // First run at once, then every 5000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, 0, 5000);
        /*============定时器=========================*/
    }

    public int onStartCommand(Intent intent, int paramInt1, int paramInt2) {
        Log.d("tag", TAG + " call -> onStartCommand +++++++++++");
        // The value GTServiceManager returns becomes this service's start mode; the flags argument
        // passed on is 1, not the received flags.
        return GTServiceManager.getInstance().onStartCommand(this, intent, 1, paramInt2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("tag", "onBind ++++++++++");
        return GTServiceManager.getInstance().onBind(intent);
    }
    @Override
    public void onDestroy() {
        Log.d("tag", "onDestroy +++++++++++++");
        timer.cancel();
        // Clears messages already queued so none is handled after the service is gone.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
}
