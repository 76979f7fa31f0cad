/*
 * Each call creates its own dialog and its own LoadingHandler bound to the main looper, so that
 * handler is the only way to close that dialog. sendMsg can be called from any thread; the message
 * is posted to the main thread, where handleMessage dismisses the dialog. When no dialog could be
 * shown, the handler still works and does nothing.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A modal loading dialog. showLoadingDialog shows it and returns the handler that closes it:
 * sendMsg("success"), sendMsg("failure") or sendMsg("error") all dismiss it, from any thread.
 */
public class MobileLoadingUtil {

    public static LoadingHandler showLoadingDialog(Context context, String msg,
                                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = null;
        // A dialog needs a live activity window; other contexts get the handler only.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            // Back can cancel the dialog only when a cancel listener is given; touching outside
            // never cancels it.
            dialog.setCancelable(cancelListener != null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        }
        return new LoadingHandler(dialog);
    }

    public static class LoadingHandler extends Handler {
        private final ProgressDialog dialog;

        LoadingHandler(ProgressDialog dialog) {
            // Binding to the main looper makes handleMessage run on the UI thread, whatever thread
            // sendMsg is called from.
            super(Looper.getMainLooper());
            this.dialog = dialog;
        }

        /** Closes the dialog; msg is "success", "failure" or "error". */
        public void sendMsg(String msg) {
            // The text is carried in obj but never read, so any value dismisses the dialog.
            sendMessage(obtainMessage(0, msg));
        }

        @Override
        public void handleMessage(Message msg) {
            // A second message, or one that arrives after the user cancelled, finds the dialog not
            // showing and does nothing.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window is already gone
                }
            }
        }
    }
}
