/*
 * Only viewType has a setter, so the other fields come from the reply through reflection and are
 * read-only afterwards. A header row is an instance with viewType "0", and its other getters
 * return null.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * An expert (pharmacist, dietitian) in the consult lists: IM user id, avatar, name, title, speciality
 * and categories. viewType "0" marks a header row of the list, "1" an expert row.
 */
public class VEntity {
    private String uuid;
    private String avatar;
    private String realname;
    private String jobType;
    private String goodAt;
    private List<CategoryEntity> categoryList;
    private String viewType;

    public String getUuid() {
        return uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealname() {
        return realname;
    }

    public String getJobType() {
        return jobType;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public List<CategoryEntity> getCategoryList() {
        return categoryList;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Lets code that assembles the list mark an item. Items read from the reply keep their
     * delivered viewType, or null if it is missing, which matches neither "0" nor "1".
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
