/*
 * Holds the single is_show flag, kept as a string.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 是否展示
 *
 */
public class Show {
    public String is_show;
}
