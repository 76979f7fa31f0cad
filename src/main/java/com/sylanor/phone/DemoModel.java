/*
 * Wraps one private SharedPreferences file holding the IM notification switch and the current IM
 * user name. Each instance opens the same file, so several short-lived instances, as DemoHelper
 * makes them, all see the same values.
 */
package com.sylanor.phone;

import android.content.Context;
import android.content.SharedPreferences;

/** IM settings kept in the preferences file "im_settings". */
public class DemoModel {

    private final SharedPreferences sp;

    public DemoModel(Context context) {
        sp = context.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
    }

    /** Whether new messages raise a notification. */
    public void setSettingMsgNotification(boolean paramBoolean) {
        // apply() writes in the background, so the call returns before the value reaches disk.
        sp.edit().putBoolean("shared_key_setting_notification", paramBoolean).apply();
    }

    public void setCurrentUserName(String username) {
        sp.edit().putString("current_username", username).apply();
    }

    public String getCurrentUsernName() {
        // Returns null when no name has ever been stored.
        return sp.getString("current_username", null);
    }
}
