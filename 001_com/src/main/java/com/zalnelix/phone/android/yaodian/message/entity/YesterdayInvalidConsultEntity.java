/*
 * Read-only row shown as delivered: reason is free text from the reply, and any field the reply
 * omits stays null.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A consultation that did not count: user, date and reason.
 */
public class YesterdayInvalidConsultEntity {
    private String nickname;
    private String date;
    private String reason;

    public String getNickname() {
        return nickname;
    }

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }
}
