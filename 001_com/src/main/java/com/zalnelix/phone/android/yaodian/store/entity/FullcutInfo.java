/*
 * String fields for one tier of a tiered spend-and-discount offer, each defaulting to empty text.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class FullcutInfo {
    public String cutId = "";
    public String cutTitle = "";  //分段满减标题
    public String cutMinAmount = "";  //金额档次
    public String cutProportion = "";  //优惠比例
    public String cutLimitAmount = ""; //优惠额度
}
