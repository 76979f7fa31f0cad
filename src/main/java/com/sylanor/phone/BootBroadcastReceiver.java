/*
 * On the boot broadcast, initializes the chat helper on a background thread, starts four services
 * and opens the app's launch activity. Screen on, screen off and unlock broadcasts are only
 * logged.
 */
package com.sylanor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMJobService;
import com.hyphenate.easeui.utils.ShareUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION_START_ECLASSTAB = "android.intent.action.BOOT_COMPLETED";
    Intent pushServiceIntent;
    Intent intentServiceIntent;
    Intent chatServiceIntent;
    Intent jobServiceIntent;

    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        Log.d("tag", "********************===========" + action);
        if (action.equals(ACTION_START_ECLASSTAB)) {
            Log.d("tag", "********************开机自启服务");
            // Helper init and setting the current user run off the main thread; the services below
            // are started without waiting for them.
            new Thread(new Runnable() {
                public void run() {
                    DemoHelper.getInstance().init(context);
                    DemoHelper.getInstance().setCurrentUserName(ShareUtils.getString("accounts", ""));
                }
            }).start();
            // These fields must be set before start, which reads them.
            pushServiceIntent = new Intent(context, PushService.class);
            intentServiceIntent = new Intent(context, IntentService.class);
            chatServiceIntent = new Intent(context, EMChatService.class);
            jobServiceIntent = new Intent(context, EMJobService.class);
            this.start(context);
            // Looks up this package's launcher intent and starts it from the receiver's context.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.sylanor.phone");
            context.startActivity(mainIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.d("tag", "********************===========开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.d("tag", "********************===========锁屏");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.d("tag", "********************===========解锁");
        }
    }

    public void start(Context context) {
        // From Android O the services are started as foreground services, each of which must then
        // call startForeground soon after; older releases use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(pushServiceIntent);
            context.startForegroundService(intentServiceIntent);
            context.startForegroundService(chatServiceIntent);
            context.startForegroundService(jobServiceIntent);
        } else {
            context.startService(pushServiceIntent);
            context.startService(intentServiceIntent);
            context.startService(chatServiceIntent);
            context.startService(jobServiceIntent);
        }
    }

}
