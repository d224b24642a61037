/*
 * Holds a single keyword string and nothing else.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class RelatedSearchWord {
    public String keyWord;        //关联词
}
