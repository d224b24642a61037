// Stand-in for the Easemob IM SDK (2.x): a chat message.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat
    }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    /**
     * Stays empty in this stub; the SDK sets the logged-in user as the sender of a message created
     * to send.
     */
    private String from = "";
    private String to;
    String msgId;
    long msgTime;

    private EMMessage(Type type) {
        this.type = type;
        msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    String getReceipt() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
