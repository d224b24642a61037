/*
 * A parsed reply holding a page of comments, where each item pairs a comment with the post it was
 * left on. Every field is read-only.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A page of my comments, each with the post it belongs to.
 */
public class CommentWithCommentListEntity {
    private List<CommentWithComment> feedList;

    public List<CommentWithComment> getFeedList() {
        return feedList;
    }

    /**
     * feedId, feedContent and feedUrl describe the post; the other fields describe the comment and
     * its author. content2 is a second text, kept apart from content.
     */
    public static class CommentWithComment {
        private String feedId;
        private String nickname;
        private String userName;
        private String avatar;
        private String time;
        private String content;
        private String content2;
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

        public String getContent2() {
            return content2;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getFeedUrl() {
            return feedUrl;
        }
    }
}
