/*
 * Receives push SDK callbacks and turns each pass-through message payload into a custom system
 * notification. onReceiveServicePid builds the GetUrlDataBo over the YJYDB.db database, and
 * onReceiveClientId later uses it to upload the client id with the stored account and role, so it
 * relies on that earlier callback. A payload goes from onReceiveMessageData through sendMessage to
 * sendNotification. That method parses it as JSON into an AttendancModel and picks the tap target
 * from the login flags kept in ShareUtils and Setting. The static cnt counter is shared by every
 * message this class handles.
 */
package com.sylanor.phone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.StringUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.WelcomeActivity;
import com.sylanor.phone.activity.my.KQPhotoActivity;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.AttendancModel;
import com.sylanor.phone.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class IntentService extends GTIntentService {

    private static final String TAG = "IntentService";

    /**
     * Context from the pid callback, reused later for the client id upload.
     */
    private Context mContext;

    /**
     * Assigned only in onReceiveServicePid and stays null until that callback runs.
     */
    GetUrlDataBo getUrlDataBo;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        this.mContext = context;
        Log.d(TAG, "onReceiveServicePid -> " + pid);
        getUrlDataBo = new GetUrlDataBo(this.mContext,
                "YJYDB.db");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Acknowledges receipt to the push service for this task and message id before the payload
        // is handled.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,
                90001);
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = "
                + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            String com = getResources().getString(R.string.push_transmission_data);
            // A payload equal to the push_transmission_data resource gets a running suffix, so
            // successive ones become "text-0", "text-1" and so on.
            if (data.equals(com)) {
                data = data + "-" + cnt;
                cnt++;
            }
            sendMessage(data, 0);
        }

        Log.d(TAG, "--------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Kept in Setting so other code can read the latest client id.
        Setting.clientid = clientid;
        Map<String, String> dicParas = new HashMap<String, String>();
        // Missing account or role values are sent as empty strings, not left out.
        dicParas.put("accounts", ShareUtils.getString("accounts", ""));
        dicParas.put("cid", clientid);
        dicParas.put("role", ShareUtils.getString("roleId", ""));
        getUrlDataBo.getServiceCenter(this.mContext, "UpGetuiCid", dicParas, null);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        cmdMessage.getAction();
    }

    /**
     * 处理透传方式
     */
    private void sendMessage(String pushMessage, int type) {
        sendNotification(pushMessage);
    }

    private void sendNotification(String push) {
        AttendancModel attendancModel = JsonUtil.getByJson(push, AttendancModel.class);
        Notification notification = new Notification();
        // API 22 and above use noti_logo; 21 and below use ic_launcher.
        if (Build.VERSION.SDK_INT > 21) {
            notification.icon = R.drawable.noti_logo;
        }else {
            notification.icon = R.drawable.ic_launcher;
        }
        notification.tickerText = attendancModel.getBody();
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        // Vibrate pattern: wait 0 ms, buzz 100 ms, pause 200 ms, buzz 300 ms.
        notification.vibrate = new long[]{0, 100, 200, 300};

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.custom_notification);
        view.setImageViewResource(R.id.iv_msg, R.drawable.ic_launcher);
        view.setTextViewText(R.id.tv_msg_title, attendancModel.getTitle());
        view.setTextViewText(R.id.tv_msg_content, attendancModel.getBody());
        view.setTextViewText(R.id.tv_msg_date, attendancModel.getTime());
        notification.contentView = view;

        // Only "1" or "0" in isLogin sets a tap target; any other value leaves the notification
        // with no contentIntent.
        if ("1".equals(ShareUtils.getString("isLogin", ""))) {
            ArrayList<String> url_list = (ArrayList<String>) attendancModel.getPhoto_list();
            Intent intent = new Intent(this, KQPhotoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photolist", url_list);
            intent.putExtras(bundle);
            // Android reuses a PendingIntent whose request code and Intent match an existing one,
            // keeping its old extras, so a varying request code lets each notification carry its
            // own photo list.
            PendingIntent personalIntent = PendingIntent.getActivity(this,
                    Integer.parseInt(StringUtil.getRand(3)), intent, 0);
            notification.contentIntent = personalIntent;
        }else if ("0".equals(ShareUtils.getString("isLogin", ""))) {
            // While logged out, Setting.isLoginActivity chooses between the welcome screen (when
            // "0") and the login screen.
            if ("0".equals(Setting.isLoginActivity)) {
                Intent myIntent = new Intent(this, WelcomeActivity.class);
                PendingIntent personalIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
                notification.contentIntent = personalIntent;
            }else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent personalIntent = PendingIntent.getActivity(this,
                        Integer.parseInt(StringUtil.getRand(3)), intent, 0);
                notification.contentIntent = personalIntent;
            }
        }

        NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // For a 13-digit millisecond time, substring(7) keeps the last six digits, giving an id
        // from 0 to 999999 that repeats every 1000 seconds. Notifications posted within that
        // window get separate ids rather than replacing each other.
        mNotification.notify(Integer.parseInt((System.currentTimeMillis() + "").substring(7)),
                notification);
    }

    /**
     * Static, so the suffix keeps counting across messages and across instances within the
     * process.
     */
    private static int cnt = 0;
}
