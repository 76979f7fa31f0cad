// Stand-in for the Getui push SDK (com.igexin.sdk), which is not served. The push server is not
// rebuilt: initialize gives this install a client id, and transmit() hands a payload to the
// registered GTIntentService subclass by starting it, as the push server's delivery would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private volatile Class<? extends GTIntentService> intentService;
    private volatile String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    /** The service that receives the client id and the transmitted messages. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Starts the push service and hands this install's client id to the registered service. */
    @SuppressWarnings("rawtypes")
    public void initialize(Context context, Class userPushService) {
        context.startService(new Intent(context, userPushService));
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        clientId = cid;
        Intent intent = serviceIntent(context, GTIntentService.EVENT_CLIENT_ID);
        if (intent != null) {
            context.startService(intent);
        }
    }

    /** Acknowledges a received message; false before initialize or without task and message ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        // Only the arguments are checked here, unlike the Getui SDK, which also reports the
        // feedback to the push server.
        return clientId != null && taskid != null && taskid.length() > 0
                && messageid != null && messageid.length() > 0;
    }

    /**
     * Stand-in only: the push server transmits payload to this app. The registered service is
     * started with it and gets onReceiveMessageData. False when no service is registered.
     */
    public boolean transmit(Context context, byte[] payload) {
        Intent intent = serviceIntent(context, GTIntentService.EVENT_TRANSMIT);
        if (intent == null) {
            return false;
        }
        intent.putExtra(GTIntentService.EXTRA_APP_ID, "");
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, UUID.randomUUID().toString());
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, UUID.randomUUID().toString());
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }

    private Intent serviceIntent(Context context, String event) {
        Class<? extends GTIntentService> service = intentService;
        if (service == null) {
            return null;
        }
        return new Intent(context, service).putExtra(GTIntentService.EXTRA_EVENT, event)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
    }
}
