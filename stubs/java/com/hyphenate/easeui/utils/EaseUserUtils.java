// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: shows a user's nick
// and avatar. No user profile provider is set in this app, so the nick is the user name and the
// avatar is the default one.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class EaseUserUtils {

    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            textView.setText(username);
        }
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(android.R.drawable.sym_def_app_icon);
        }
    }
}
