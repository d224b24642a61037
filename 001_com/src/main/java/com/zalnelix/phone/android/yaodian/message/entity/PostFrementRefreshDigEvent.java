/*
 * Immutable pair of post id and like state, both text. Listeners find the post by feedId and
 * compare type with "1" instead of parsing it.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A post's like changed: its id and the new like state ("1" liked).
 */
public class PostFrementRefreshDigEvent implements MyEvent {
    private String feedId;
    private String type;

    public PostFrementRefreshDigEvent(String feedId, String type) {
        this.feedId = feedId;
        this.type = type;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getType() {
        return type;
    }
}
