/*
 * Holds one process-wide instance that starts the IM client and keeps the current IM user name.
 * init must run first: it stores the application context that setCurrentUserName and
 * getCurrentUserName use to reach DemoModel. The name is cached in memory and also written to
 * DemoModel's preferences, so it survives a restart.
 */
package com.sylanor.phone;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.utils.ShareUtils;

/**
 * App-side helper of the IM service: starts the IM client with the app key of the chosen school
 * (pref "easemob_appkey") and remembers the signed-in IM user.
 */
public class DemoHelper {

    /**
     * Made on first use by getInstance. It lives for the whole process.
     */
    private static DemoHelper instance;

    /**
     * The application context is stored rather than the caller's, so the helper never holds on to
     * an activity.
     */
    private Context appContext;
    private String username;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** Sets the helper up for the school now chosen; safe to call again after a change. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // The app key is read on every call, so running init again after the pref changes starts
        // the client with the new key. An unset pref gives an empty key.
        options.setAppKey(ShareUtils.getString("easemob_appkey", ""));
        EMClient.getInstance().init(appContext, options);
    }

    public void setCurrentUserName(String username) {
        this.username = username;
        // This line needs appContext from init. Before init it is null when the preferences are
        // opened.
        new DemoModel(appContext).setCurrentUserName(username);
    }

    public String getCurrentUserName() {
        // The stored name is loaded lazily. A null result is not cached, so it is read again on
        // the next call. The method returns null until init has run.
        if (username == null && appContext != null) {
            username = new DemoModel(appContext).getCurrentUsernName();
        }
        return username;
    }
}
