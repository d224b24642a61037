/*
 * Holds one post's detail: ids, author name and avatar, post and topic titles, time, intro, and
 * three flags, each a string behind a plain getter and setter. Nothing here converts or checks
 * values, so each field keeps exactly the text set into it, and a field never set reads back as
 * null. CircleFatherEntity carries an instance as its feedDetail.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class CirclePostDetail {

    private String feedId;
    private String username;
    private String uid;
    private String feedTitle;
    private String topicTitle;
    private String avatar;
    private String feedTime;
    private String intro;
    /**
     * These three flags are strings, not booleans, so what each one means depends on the text a
     * caller compares it against.
     */
    private String isDiggFeed;
    private String isFavoriteFeed;
    private String isRecommend;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIsDiggFeed() {
        return isDiggFeed;
    }

    public void setIsDiggFeed(String isDiggFeed) {
        this.isDiggFeed = isDiggFeed;
    }

    public String getIsFavoriteFeed() {
        return isFavoriteFeed;
    }

    public void setIsFavoriteFeed(String isFavoriteFeed) {
        this.isFavoriteFeed = isFavoriteFeed;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
}
