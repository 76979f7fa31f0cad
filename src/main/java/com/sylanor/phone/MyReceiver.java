/*
 * Declares a broadcast receiver whose onReceive ignores every intent it is given, so receiving a
 * broadcast here does nothing.
 */
package com.sylanor.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    String title;
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
