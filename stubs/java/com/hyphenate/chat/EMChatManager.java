// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: the conversations of the
// logged-in user, kept in memory, and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** Synchronized on itself, so callers may lock it while they iterate. */
    private final Map<String, EMConversation> conversations =
            Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** All conversations by id; the live map, which callers lock while iterating. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Removes the conversation (and so its messages); true if it existed. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /** The conversations already live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Stores a message sent by the current user in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        append(message);
    }

    /**
     * Stand-in only: messages arriving from the IM server. Each is stored in its conversation,
     * then the listeners get onMessageReceived.
     */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            append(message);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    private void append(EMMessage message) {
        EMConversation.EMConversationType type;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            type = EMConversation.EMConversationType.ChatRoom;
        } else {
            type = EMConversation.EMConversationType.Chat;
        }
        // A single chat is filed under the other party; a group chat under the group.
        String id = type == EMConversation.EMConversationType.Chat
                && message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        getConversation(id, type, true).appendMessage(message);
    }

    void clear() {
        conversations.clear();
    }
}
