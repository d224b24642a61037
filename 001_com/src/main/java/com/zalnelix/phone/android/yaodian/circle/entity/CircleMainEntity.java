/*
 * Holds one post of a circle feed for display, with its counts and like flag kept as strings and
 * its pictures as a list of url holders. Only isDigg can be changed after the object is filled, so
 * a like toggled in the list leaves diggNum as it was unless the count is shown another way.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.util.List;

/**
 * One post of a circle's feed: author, title, text, time (epoch seconds), its topic (circle), the view, like and
 * comment counts, whether the user liked it ("0"/"1") and its pictures.
 */
public class CircleMainEntity {
    private String feedId;
    private String uid;
    private String username;
    private String avatar;
    private String feedTitle;
    /**
     * The only numeric field; Java dates take milliseconds, so a value in seconds must be
     * multiplied by 1000 first, e.g. 1500000000 becomes 1500000000000.
     */
    private long feedTime;
    private String intro;
    private String topicId;
    private String topicTitle;
    private String scanNum;
    private String diggNum;
    private String commentNum;
    private String isDigg;
    private List<ImagePath> imageList;

    public String getFeedId() {
        return feedId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getScanNum() {
        return scanNum;
    }

    public String getDiggNum() {
        return diggNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getIsDigg() {
        return isDigg;
    }

    /**
     * Changes the like flag alone; diggNum is not touched here.
     */
    public void setIsDigg(String isDigg) {
        this.isDigg = isDigg;
    }

    public List<ImagePath> getImageList() {
        return imageList;
    }

    /**
     * Wraps a single picture url, one per element of imageList.
     */
    public static class ImagePath {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
