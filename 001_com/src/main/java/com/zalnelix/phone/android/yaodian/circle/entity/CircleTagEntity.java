/*
 * Holds one circle shown as a followable tag, with all values as strings; it has getters only, so
 * nothing here changes after the object is filled.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

/**
 * A circle offered as a tag to follow: id, title, picture and whether the user follows it ("1").
 */
public class CircleTagEntity {
    private String groupId;
    private String title;
    private String image;
    private String isFocus;

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIsFocus() {
        return isFocus;
    }
}
