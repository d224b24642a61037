/*
 * A read-only pair of id and name, Serializable so it can be put whole into an Intent or Bundle.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

/**
 * A consultation category of pharmacists and experts: id and name.
 */
public class CategoryEntity implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
