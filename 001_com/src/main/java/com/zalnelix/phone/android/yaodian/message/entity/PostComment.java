/*
 * Only viewType has a setter, so the other fields are set through reflection from the reply and
 * are read-only afterwards. A list adapter can use viewType to choose between the count header and
 * a comment row. The remaining fields stay exactly as delivered, null where the reply omits them.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A comment on a post (or a poster in the shield list): who wrote it (uid, appUid, nickname, avatar),
 * to whom it answers (toUid, userName), text and times. viewType "0" marks the comment count header.
 */
public class PostComment {
    private String commentId;
    private String uid;
    private String appUid;
    private String nickname;
    private String avatar;
    private String toUid;
    private String userName;
    private String content;
    private String time;
    private String date;
    private String viewType;

    public String getCommentId() {
        return commentId;
    }

    public String getUid() {
        return uid;
    }

    public String getAppUid() {
        return appUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Set "0" on an item inserted at the top to make it the count header. Items read from the
     * reply keep whatever viewType they carried, or null if none.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
