/*
 * The activity reads the chat target and mode from its extras, builds a list adapter over the
 * messages field, and fills it with refresh(). refresh reloads the conversation from the IM client
 * and marks it read. It runs on create, on resume, after each send and on every incoming message.
 * The message listener is registered only between onResume and onPause. Incoming callbacks are
 * moved to the UI thread because refresh changes the adapter.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.ui.EaseConversationList;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天界面: the messages of one conversation (extra userId: an account, or the IM group id when
 * chatType is 2, 3 for a chat room) and a text box that sends through the IM client. Extra type
 * "1" opens it as chat history, without the text box. The title opens GroupDetailsActivity for a
 * group, the other party's PersonalInformationActivity (type "1") for a single chat.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {
    /** The open chat, so that leaving or losing its group or contact can close it. */
    public static ChatActivity activityInstance;
    /** The account or group id this chat is with. */
    public String toChatUsername;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.txtvi_header, click = "onClick")
    private TextView header;
    @InjectView(id = R.id.img_top, click = "onClick")
    private ImageView groupIcon;
    @InjectView(id = R.id.livi_chat)
    private ListView listView;
    @InjectView(id = R.id.lilay_chat_input)
    private LinearLayout input;
    @InjectView(id = R.id.edt_chat_content)
    private EditText content;
    @InjectView(id = R.id.but_chat_send, click = "onClick")
    private Button send;
    /**
     * The mode comes from extra chatType: 1 (the default) for a single chat, 2 for a group, 3 for
     * a chat room.
     */
    private int chatType;
    /**
     * The display name of the other party from extra "username". It may be null or empty.
     */
    private String username;
    /**
     * Owned by this activity. refresh refills it, and the adapter reads it by position.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    /**
     * Created on the first nameOf call and then reused.
     */
    private FriendsRelatedBo friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        activityInstance = this;
        Bundle b = getIntent().getExtras();
        // The intent must carry extras. b is used without a null check.
        toChatUsername = b.getString("userId");
        username = b.getString("username");
        chatType = b.getInt("chatType", 1);
        // The account or group id is shown when no name was passed.
        header.setText(username == null || "".equals(username) ? toChatUsername : username);
        // The icon is made visible only for single and group chats. In a chat room it keeps its
        // layout state.
        if (chatType != 3) {
            groupIcon.setVisibility(View.VISIBLE);
        }
        if ("1".equals(b.getString("type"))) {
            input.setVisibility(View.GONE);
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so messages arriving while the screen is hidden
        // cause no refresh.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points to this chat, so a newer chat
        // stays reachable.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.txtvi_header:
            case R.id.img_top:
                // Chat rooms (type 3) open nothing, group chats open the group details, and every
                // other type opens the profile.
                if (chatType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", toChatUsername);
                    bundle.putString("jumpType", "1");
                    ActivityUtils.jump(this, GroupDetailsActivity.class, -1, bundle);
                } else if (chatType != 3) {
                    // the other party's profile, as a contact: delete friend and chat record
                    Bundle bundle = new Bundle();
                    bundle.putString("username", toChatUsername);
                    // roleId is passed through from this screen's own intent. It is null when that
                    // intent lacked it.
                    bundle.putString("roleId", getIntent().getStringExtra("roleId"));
                    bundle.putString("type", "1");
                    ActivityUtils.jump(this, PersonalInformationActivity.class, -1, bundle);
                }
                break;
            case R.id.but_chat_send:
                String text = content.getText().toString().trim();
                // Text of only spaces sends nothing, and the box keeps what was typed.
                if (text.length() > 0) {
                    EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
                    // Type 1 leaves the message with the type it was created with.
                    if (chatType == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    } else if (chatType == 3) {
                        message.setChatType(EMMessage.ChatType.ChatRoom);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                    content.setText("");
                    // The list reloads at once from the conversation rather than waiting for a
                    // callback.
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    /** Reloads the conversation's messages, oldest first; shown, they are read. */
    private void refresh() {
        messages.clear();
        // A chat with no conversation yet gives null, and the list stays empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            // Every refresh marks the whole conversation read, including each time a message comes
            // in while the screen is open.
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // refresh runs for any received message, even one from another conversation. It changes
        // the adapter, so it must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** A sender's name from the cached contacts, else the account. */
    private String nameOf(String account) {
        // The contact store is opened on the first lookup and kept for later rows.
        if (friends == null) {
            friends = new FriendsRelatedBo(this, "YJYDB.db");
        }
        return EaseConversationList.contactName(friends, account);
    }

    /** One row per message: sender and time above the text; own messages on the right. */
    private class MessageAdapter extends BaseAdapter {
        /**
         * One formatter per adapter, used only from getView on the UI thread. A message time
         * renders as, for example, "03-07 14:05".
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they come. Every field set below is overwritten, so
                // no old values remain.
                convertView = mInflater.inflate(R.layout.chat_item, parent, false);
            }
            EMMessage message = getItem(position);
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            String name;
            if (mine) {
                // Own messages show the pref "userName", or the sender's account when that pref is
                // unset.
                name = ShareUtils.getString("userName", message.getFrom());
            } else {
                // A single chat with a passed name uses that name. Groups, rooms and unnamed chats
                // look the sender up among the contacts.
                name = chatType == 1 && username != null ? username : nameOf(message.getFrom());
            }
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            ((TextView) convertView.findViewById(R.id.tev_chat_name)).setText(
                    name + "  " + format.format(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.tev_chat_content)).setText(message.getBody().getMessage());
            return convertView;
        }
    }
}
