/*
 * The field is public and mutable and is read at send time, so replacing it redirects every later
 * message to the new handler.
 */
package com.sylanor.phone.global;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers shared between screens. NoticeMainExecute is replaced by MainPageActivity with its own
 * handler (message 2000 selects the first tab); until then messages are dropped.
 */
public class DefineHandler {

    public static Handler NoticeMainExecute = new Handler(Looper.getMainLooper());
}
