/*
 * Icon, name, type and link strings for one entry, each starting as empty text.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 首页金刚区数据实体
 *
 */
public class Functions {
    public String icon = "";
    public String name = "";
    public String type = "";
    public String link = "";
}
