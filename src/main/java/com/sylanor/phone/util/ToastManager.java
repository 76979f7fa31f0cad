/*
 * Keeps the last Toast in a singleton so each show() cancels it before making the next. Every
 * overload ends in show(Context, String, int), which maps the duration and builds the toast on the
 * application context.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen. A duration above two
 * seconds (or Toast.LENGTH_LONG) shows it long.
 */
public class ToastManager {

    private static ToastManager instance;
    private Toast toast;

    public static synchronized ToastManager instance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public void show(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public void show(Context context, String text, int duration) {
        // The system takes only its two constants, so a millisecond figure is mapped: 3000 becomes
        // LENGTH_LONG, while 1500 or LENGTH_SHORT becomes LENGTH_SHORT.
        int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the stored Toast from holding on to an activity after that
        // activity closes.
        toast = Toast.makeText(context.getApplicationContext(), text, length);
        toast.show();
    }
}
