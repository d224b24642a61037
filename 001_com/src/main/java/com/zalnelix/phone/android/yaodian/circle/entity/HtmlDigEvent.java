/*
 * An HtmlEvent carrying three strings, pocType, digType and commentId, passed to the constructor
 * in that order. Each is a plain field with a getter and setter and no checks, so null or empty
 * values pass through unchanged.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class HtmlDigEvent implements HtmlEvent {

    private String pocType;
    private String digType;
    private String commentId;

    public HtmlDigEvent(String pocType, String digType, String commentId) {
        this.pocType = pocType;
        this.digType = digType;
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDigType() {
        return digType;
    }

    public void setDigType(String digType) {
        this.digType = digType;
    }

    public String getPocType() {
        return pocType;
    }

    public void setPocType(String pocType) {
        this.pocType = pocType;
    }
}
