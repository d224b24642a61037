/*
 * Holds the list of CommentList entries, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class MyCommentListData {
    public List<CommentList> commentList;
}
