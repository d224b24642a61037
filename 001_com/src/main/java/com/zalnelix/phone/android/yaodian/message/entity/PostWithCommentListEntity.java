/*
 * Holds one page of the user's posts, each paired with its newest comment. The records are
 * read-only because there are only getters, and every field is text exactly as delivered.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A page of my posts with their latest comment.
 */
public class PostWithCommentListEntity {
    private List<PostWithComment> feedList;

    public List<PostWithComment> getFeedList() {
        return feedList;
    }

    /**
     * Going by the field pairs, the feed-prefixed fields belong to the post and the others to the
     * comment shown under it. feedId is the key for finding that post again. Any field the reply
     * omits stays null.
     */
    public static class PostWithComment {
        private String feedId;
        private String nickname;
        private String userName;
        private String avatar;
        private String time;
        private String content;
        private String feedContent;
        private String feedUrl;

        public String getFeedId() {
            return feedId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getFeedUrl() {
            return feedUrl;
        }
    }
}
