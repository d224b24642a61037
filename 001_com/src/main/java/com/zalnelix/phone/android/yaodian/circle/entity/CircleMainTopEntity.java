/*
 * One pinned post on the circle main screen: ids, title, author name, time, intro and a top flag,
 * all strings behind plain getters and setters. CircleMainTopPostAdapter reads the title for each
 * row and passes the feed id, username, uid and title on when a row is tapped. That adapter does
 * not read feedTime, intro or isTop.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class CircleMainTopEntity {

    private String feedId;
    private String uid;
    private String feedTitle;
    private String username;
    private String feedTime;
    private String intro;
    private String isTop;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getUid() {
        return uid;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getUsername() {
        return username;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsTop() {
        return isTop;
    }
}
