/*
 * Read-only fan summary holding a day count and a fan count, both Strings, with no setters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DefendFansInfo {

    private String days;
    private String fansNum;

    public String getDays() {
        return days;
    }

    public String getFansNum() {
        return fansNum;
    }

}
