/*
 * Holds one department entry with id, name, level and three sort values as strings; only name has
 * a setter.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class SecondDepartment {
    public String id;
    public String name;
    public String h_sort;
    public String o_sort;
    public String r_sort;
    public String level;

    public void setName(String name) {
        this.name = name;
    }
}
