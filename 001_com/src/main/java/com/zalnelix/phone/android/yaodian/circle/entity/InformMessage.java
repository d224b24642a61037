/*
 * One notification entry. It is Serializable so that CircleMessageAdapter can put it in a Bundle
 * for CommentDetailActivity.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.io.Serializable;

public class InformMessage implements Serializable{

    /**
     * CircleMessageAdapter matches type against "1" to "5" and parses time as a long.
     */
    public String type;
    public String inform;
    public String informId;
    public String feedId;
    public String commentId;
    public String time;
    public String title;
    public String intro;
    public String isLook;
    public String commentUid;
    public String commentAvatar;
    public String username;
    public String firstCommentId;
    public String feedUid;//帖子作者id
}
