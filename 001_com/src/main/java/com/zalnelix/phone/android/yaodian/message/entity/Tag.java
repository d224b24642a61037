/*
 * Minimal Serializable pair, so a chosen topic can be passed whole between screens; both fields
 * stay null until set.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

/**
 * A topic of the micro-community: id and name.
 */
public class Tag implements Serializable {
    private String tagId;
    private String tagName;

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
}
