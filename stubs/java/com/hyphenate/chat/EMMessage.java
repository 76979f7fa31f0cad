// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: a text message.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;
    private final EMTextMessageBody body;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private long msgTime = System.currentTimeMillis();
    /** A received message is unread until its conversation is marked read. */
    private volatile boolean unread;

    private EMMessage(Direct direct, String content) {
        this.direct = direct;
        this.body = new EMTextMessageBody(content);
        this.unread = direct == Direct.RECEIVE;
    }

    /** A text message from the current user to a user, or to a group once its chat type is set. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Direct.SEND, content);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        return message;
    }

    /** A text message received from a user; for a group set the chat type and the group id as receiver. */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        EMMessage message = new EMMessage(Direct.RECEIVE, content);
        message.from = from;
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The copy that the chat service hands to a receiver: from the same sender, at the same time. */
    EMMessage received(String to) {
        EMMessage message = new EMMessage(Direct.RECEIVE, body.getMessage());
        message.from = from;
        message.to = to;
        message.chatType = chatType;
        message.msgTime = msgTime;
        return message;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
