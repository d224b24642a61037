/*
 * Two independent lists with different element types; either may be null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CommentListData {
    public List<Comment> commentList; // 我的点评
    public List<ReceivedComment> receiveCommentList; // 收到的点评
}
