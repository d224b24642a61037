/*
 * A Serializable list of Tag objects, so the whole topic list can be passed between screens.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The micro-community's topics.
 */
public class CommunityTag implements Serializable {
    private List<Tag> tagList;

    public List<Tag> getTagList() {
        return tagList;
    }
}
