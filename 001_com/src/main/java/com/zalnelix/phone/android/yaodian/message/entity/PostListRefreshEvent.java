/*
 * Immutable; a listener must branch on position first, because tagId matters only for -2. For
 * example, new PostListRefreshEvent(-2, id) reloads that topic, while a position of 0 or more
 * names a page.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * Asks the post lists to reload: position -1 all, -2 the topic tagId, -3 after a delete, else the page
 * to show.
 */
public class PostListRefreshEvent implements MyEvent {
    private int position;
    private String tagId;

    public PostListRefreshEvent(int position, String tagId) {
        this.position = position;
        this.tagId = tagId;
    }

    public int getPosition() {
        return position;
    }

    public String getTagId() {
        return tagId;
    }
}
