/*
 * Holds one article's values, all of them strings including the counts, so a caller that needs a
 * number parses it. With getters only, a field stays null unless it is filled by reflection.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * One article of the user's article list: id, title, first image, like and comment counts, and the
 * reason when it was refused.
 */
public class ArticleInfo {
    private String articleId;
    private String title;
    private String img;
    private String likeCount;
    private String commentCount;
    private String refuseReason;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getRefuseReason() {
        return refuseReason;
    }
}
