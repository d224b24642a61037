/*
 * Pairs a small image URL with a large one.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ImageUrl {
    public String smallUrl; // 小图
    public String bigUrl; // 大图
}
