/*
 * Public fields plus setValue, which fills all three in one call, for example setValue("12",
 * "Cold", "1") for a tag the user made.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

/**
 * A tag (id, name, and where it comes from: "1" the user's own).
 */
public class TagList implements Serializable {
    public String tagId;
    public String tagName;
    public String tagSource;

    public void setValue(String tagId, String tagName, String tagSource) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagSource = tagSource;
    }
}
