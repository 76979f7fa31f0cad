// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: the conversations of
// each account, kept in memory for the process as the IM server keeps them, and the message
// listeners. A sent message is filed with the sender and delivered, unread, to its receiver: a
// single chat to the other account, a group chat to every other member of the group.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** Per account, its conversations by id; each map is synchronized on itself, so callers may lock it while they iterate. */
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversationsOf(String account) {
        synchronized (accounts) {
            Map<String, EMConversation> conversations = accounts.get(account);
            if (conversations == null) {
                conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                accounts.put(account, conversations);
            }
            return conversations;
        }
    }

    /** All conversations by id; the live map, which callers lock while iterating. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(client.getCurrentUser());
    }

    /** The conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, type, createIfNotExists);
    }

    private EMConversation conversation(String account, String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = conversationsOf(account);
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
        // deleteMessages is ignored here, so the messages always go with the conversation. The
        // Hyphenate SDK keeps them in its local database when the flag is false.
        return getAllConversations().remove(id) != null;
    }

    /** The conversations already live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Stores a message sent by the current user in the conversation with its receiver, and
     * delivers it: to the receiving account, or for a group to each other member that the school
     * server keeps for the group (it makes the IM groups: creategroup.action gives the hx id).
     */
    public void sendMessage(EMMessage message) {
        // Delivery happens at once, in memory, on the caller's thread. The receivers'
        // conversations change, but no message listener is called for them, whereas the Hyphenate
        // SDK sends over the network and the receiving side gets onMessageReceived.
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        append(client.getCurrentUser(), message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            append(message.getTo(), message.received(message.getTo()));
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            for (String member : schoolserver.handlers.ChatHandlers.groupMembers(message.getTo())) {
                if (!member.equals(message.getFrom())) {
                    append(member, message.received(message.getTo()));
                }
            }
        }
    }

    /**
     * Stand-in only: messages arriving from the IM server. Each is stored in its conversation,
     * then the listeners get onMessageReceived.
     */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            append(client.getCurrentUser(), message);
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

    /** Files the message in the account's conversation with the other party or group. */
    private void append(String account, EMMessage message) {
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
        conversation(account, id, type, true).appendMessage(message);
    }

    /** Drops every account's conversations. */
    void clear() {
        synchronized (accounts) {
            accounts.clear();
        }
    }
}
