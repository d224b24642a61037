/*
 * Reads the red-dot counts nested under redDot. Both counts are text and must be parsed before
 * comparing with 0. A reply without redDot leaves getRedDot returning null.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * The new-message dots of the micro-community: counts of new posts and comments.
 */
public class PostRedCircleEntity {
    private RedDot redDot;

    public RedDot getRedDot() {
        return redDot;
    }

    public static class RedDot {
        private String redFeed;
        private String redComment;

        public String getRedFeed() {
            return redFeed;
        }

        public String getRedComment() {
            return redComment;
        }
    }
}
