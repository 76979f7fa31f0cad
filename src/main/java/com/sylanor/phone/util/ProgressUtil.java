/*
 * A single static field holds the current dialog, so at most one is tracked at a time.
 */
package com.sylanor.phone.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide "please wait" dialog: show() opens it with a message, hide() closes it.
 */
public class ProgressUtil {

    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        // Closing any earlier dialog first keeps it from being left open with nothing referring to
        // it.
        hide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // its window is already gone
            }
            // Cleared even when dismiss failed, so the next show starts fresh.
            dialog = null;
        }
    }
}
