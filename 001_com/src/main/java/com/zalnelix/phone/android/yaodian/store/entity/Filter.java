/*
 * A selectable filter option keyed by class3Id, with a display name and a selected flag. It can be
 * copied with clone, so a working copy can be toggled while the original keeps its state.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

/**
 * 筛选默认是不钩选，所以boolean为false
 */
public class Filter implements Serializable, Cloneable {
    public String class3Id = "";
    public String name = "";
    public boolean isSelected;

    public Filter(String class3Id, String name, boolean isSelected) {
        this.class3Id = class3Id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public Filter clone() {
        Filter filter = null;
        try {
            // super.clone makes a shallow copy. The two String references are shared, and
            // isSelected is copied by value, so toggling the copy leaves the original unchanged.
            filter = (Filter) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot occur because the class implements Cloneable; if it ever did, the method
            // would return null.
            e.printStackTrace();
        }
        return filter;
    }
}
