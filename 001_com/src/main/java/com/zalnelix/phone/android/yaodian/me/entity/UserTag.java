/*
 * Serializable tag with id, name and selection count.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class UserTag implements Serializable {
    public String selectCount; // 这个tag组合被多少人选了
    public String tagName; // (标签名)
    public String tagId; // 标签ID

    /**
     * Sets id and name together and leaves selectCount unchanged.
     */
    public void setValue(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }
}
