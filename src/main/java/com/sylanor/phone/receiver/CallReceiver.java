/*
 * Broadcast receiver that only logs the caller taken from the intent's "from" extra. It opens no
 * screen and keeps no state between broadcasts.
 */
package com.sylanor.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of incoming IM calls. The services only hold a field of this type and never register
 * it, and the app has no call screen, so a received call is only logged.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null for a missing extra, and string concatenation then logs
        // "call from null".
        android.util.Log.d("CallReceiver", "call from " + intent.getStringExtra("from"));
    }
}
