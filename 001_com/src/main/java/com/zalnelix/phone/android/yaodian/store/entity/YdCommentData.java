/*
 * Holds the comment list privately behind a getter; nothing here sets it, and it is null when
 * absent.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class YdCommentData {

    private List<YdComment> commentList;

    public List<YdComment> getCommentList() {
        return commentList;
    }
}
