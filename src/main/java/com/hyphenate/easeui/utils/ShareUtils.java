/*
 * Every method uses the static handle set by initSharedPre, so a call made before it fails with a
 * NullPointerException. A later init simply replaces the handle.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences (file "share_data"). initSharedPre must run
 * first, which the application does at start.
 */
public class ShareUtils {

    private static SharedPreferences sp;

    public static void initSharedPre(Context context) {
        // The application context is used so the static field keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk before returning, so each put blocks the calling thread until the
        // file is saved.
        sp.edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
