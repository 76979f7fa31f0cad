// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: log helper over android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
