/*
 * Leaf category with an id, a name and a selected flag; its Strings default to empty rather than
 * null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class Class2 implements Serializable {
    public String cid = "";
    public String name = "";
    public String selected = "";

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
