/*
 * A bean with getters and setters, Serializable so a list of labels can travel in an Intent or
 * Bundle.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

/**
 * A label given to a pharmacist in ratings: its id, name and how often it was chosen.
 */
public class EmployeeTag implements Serializable {
    private String tagId;
    private String tagName;
    /**
     * The count is a string, so a value such as "12" must be parsed before sorting or summing.
     */
    private String select_count;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getSelect_count() {
        return select_count;
    }

    public void setSelect_count(String select_count) {
        this.select_count = select_count;
    }
}
