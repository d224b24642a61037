/*
 * Two-level category node that holds its id, name, type and selection text, plus child Class2
 * entries.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

public class Class1 implements Serializable {
    public String cid = "";
    public String name = "";
    /**
     * The child list has no default and may be null, unlike the String fields, which start as
     * empty strings.
     */
    public List<Class2> class2;
    public String type = "";
    public String selected = "";

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
