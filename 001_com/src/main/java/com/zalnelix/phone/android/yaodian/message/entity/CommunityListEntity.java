/*
 * A parsed page of posts. Every post field is a string, counts and flags included, so callers must
 * compare or parse them themselves. Only the like count and the own-like flag have setters, so a
 * screen can update a post's like state in place without rebuilding the page.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A page of micro-community posts.
 */
public class CommunityListEntity {
    private List<Post> feedList;

    public List<Post> getFeedList() {
        return feedList;
    }

    /**
     * One post: its author, topic (tagId, tagName), comment count, recommend and essence flags,
     * like count, own-like flag and pictures.
     */
    public static class Post {
        private String feedId;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String time;
        private String tagId;
        private String tagName;
        private String commentNum;
        private String isRecommend;
        private String isEssence;
        private String diggCount;
        private String isDigg;
        /**
         * Each picture is an object with a single url field rather than a bare string.
         */
        private List<Url> urlList;

        public String getFeedId() {
            return feedId;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public String getIsEssence() {
            return isEssence;
        }

        public String getDiggCount() {
            return diggCount;
        }

        /**
         * After a change, the caller must refresh the row showing this post for the new count to
         * appear.
         */
        public void setDiggCount(String diggCount) {
            this.diggCount = diggCount;
        }

        public String getIsDigg() {
            return isDigg;
        }

        public void setIsDigg(String isDigg) {
            this.isDigg = isDigg;
        }

        public List<Url> getUrlList() {
            return urlList;
        }

        public static class Url {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
