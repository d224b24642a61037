/*
 * One received comment with the author's nickname and avatar, plus text, date, rank and uuid.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ReceivedComment {
    public String nickname;
    public String avatar;
    public String content;
    public String date;
    public String rank;
    public String uuid; //对应服务码的评论id
}
