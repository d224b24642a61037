/*
 * Read-only rating row; rank is text on a scale of 10, so a five-star view parses it and halves
 * it, "8" giving 4 stars.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A rating of the pharmacist: user, rank (out of 10), text and time.
 */
public class YesterdayCommentEntity {
    private String userName;
    private String rank;
    private String content;
    private String addTime;

    public String getUserName() {
        return userName;
    }

    public String getRank() {
        return rank;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }
}
