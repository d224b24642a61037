/*
 * Immutable: the three values are fixed in the constructor and only read afterwards, so a handler
 * that needs a different target builds a new event. Unlike the post events, it does not implement
 * MyEvent.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * The user chose to answer a comment: its author and the comment.
 */
public class ReplyCommentEvent {
    private String beRepliedUserId;
    private String beRepliedUserName;
    private String commentId;

    public ReplyCommentEvent(String beRepliedUserId, String beRepliedUserName, String commentId) {
        this.beRepliedUserId = beRepliedUserId;
        this.beRepliedUserName = beRepliedUserName;
        this.commentId = commentId;
    }

    public String getBeRepliedUserId() {
        return beRepliedUserId;
    }

    public String getBeRepliedUserName() {
        return beRepliedUserName;
    }

    public String getCommentId() {
        return commentId;
    }
}
