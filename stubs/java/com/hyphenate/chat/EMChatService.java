// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: the SDK's background
// service. The IM stand-in runs in memory, so this service has no work of its own.
package com.hyphenate.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
