/*
 * Thin static wrappers over android.util.Log and Toast that keep no state, so any screen can call
 * them. LogD(Class) passes its message on to the tag-taking LogD. LogLong writes to Log directly
 * under the fixed tag "tag".
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Logging and toast shortcuts. */
public class CommUtil {

    public static void LogD(String tag, String msg) {
        // A null message is logged as the text "null" instead of being passed on to Log.
        Log.d(tag, msg == null ? "null" : msg);
    }

    /** Logs under the simple name of the class. */
    public static void LogD(Class<?> cls, String msg) {
        LogD(cls.getSimpleName(), msg);
    }

    /** Logs a long text in pieces, since logcat cuts long lines. */
    public static void LogLong(String msg) {
        if (msg == null) {
            msg = "null";
        }
        int step = 3000;
        // The text is logged in slices of at most 3000 chars, and Math.min trims the last slice: a
        // 7000-char text is logged as 0–3000, 3000–6000 and 6000–7000. An empty text logs nothing,
        // since the loop never runs.
        for (int i = 0; i < msg.length(); i += step) {
            Log.d("tag", msg.substring(i, Math.min(msg.length(), i + step)));
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
