/*
 * Asks the IM client to log out asynchronously. The callback only logs success, or the error code
 * and message, so callers get no result and carry on at once.
 */
package com.sylanor.phone.util;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/** Signs the current user out of the IM service. */
public class LoginOutHX {

    public static void loginOut() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                CommUtil.LogD("tag", "IM logout done");
            }

            @Override
            public void onError(int code, String message) {
                CommUtil.LogD("tag", "IM logout failed: " + code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
