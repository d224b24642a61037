/*
 * Wraps one Show object, which stays null until assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 展示数据
 *
 */
public class ShowData {
    public Show show;
}
