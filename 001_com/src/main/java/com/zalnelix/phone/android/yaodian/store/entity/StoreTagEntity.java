/*
 * A tag with a display name and a value plus two separate boolean flags; tempState changes only
 * through the four-argument constructor or setTempState, so the other two constructors leave it
 * false.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class StoreTagEntity {
    /**
     * Both flags are public and also have setters, so callers may write them either way with the
     * same effect.
     */
    public boolean isSelected;
    public boolean tempState;
    public String tagValue = "";
    public String tagName = "";

    /**
     * Starts unselected, which is the same as calling the three-argument constructor with false.
     */
    public StoreTagEntity(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
        this.isSelected = false;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public StoreTagEntity(String tagName, String tagValue, boolean isSelected) {
        this.tagName = tagName;
        this.tagValue = tagValue;
        this.isSelected = isSelected;
    }

    public StoreTagEntity(String tagName, String tagValue, boolean isSelected, boolean tempState) {
        this.tagName = tagName;
        this.tagValue = tagValue;
        this.isSelected = isSelected;
        this.tempState = tempState;
    }

    public void setTempState(boolean tempState) {
        this.tempState = tempState;
    }
}
