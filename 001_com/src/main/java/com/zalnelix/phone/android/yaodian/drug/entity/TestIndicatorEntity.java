/*
 * Holds four string fields: yiYi, zChang, jieShao and dataName.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class TestIndicatorEntity {
    public String yiYi;
    public String zChang;
    public String jieShao;
    public String dataName;
}
