/*
 * Carries the five strings a page gives when a reply to a comment is requested, set once in the
 * constructor and read through getters, so the event cannot change after it is built.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

/**
 * HtmlEvent of a web page asking to reply to a circle comment: the comment, its author, the first
 * comment of its thread, its text and the author's name.
 */
public class HtmlCommentEvent implements HtmlEvent {

    private String commentId;
    private String commentUid;
    /**
     * Identifies the thread's first comment, which may differ from commentId when replying inside
     * a thread.
     */
    private String firstCommentId;
    private String commentContent;
    private String userName;

    /**
     * Takes the values in this fixed order; the arguments are all strings, so swapping two
     * compiles without error.
     */
    public HtmlCommentEvent(String commentId, String commentUid, String firstCommentId, String commentContent,
            String userName) {
        this.commentId = commentId;
        this.commentUid = commentUid;
        this.firstCommentId = firstCommentId;
        this.commentContent = commentContent;
        this.userName = userName;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUid() {
        return commentUid;
    }

    public String getFirstCommentId() {
        return firstCommentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getUserName() {
        return userName;
    }
}
