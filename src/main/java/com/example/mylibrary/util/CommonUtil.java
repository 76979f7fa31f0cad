/*
 * Two identical wrappers over Log.d, where String.valueOf turns a null message into the text
 * "null".
 */
package com.example.mylibrary.util;

import android.util.Log;

/**
 * Debug logging of the maker's library.
 */
public class CommonUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
