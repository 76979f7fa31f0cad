// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served: runs the push connection
// inside the app's push service. The connection is not rebuilt (see PushManager), so the service
// only keeps running.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {

    private static final GTServiceManager instance = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return instance;
    }

    public void onCreate(Service service) {
    }

    /** Asks to be restarted if the system stops the service. */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }
}
