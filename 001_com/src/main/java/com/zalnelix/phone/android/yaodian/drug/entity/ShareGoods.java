/*
 * Pairs a drugId with a storeId, both as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 分享列表实体类
 *
 */

public class ShareGoods {
    public String drugId;
    public String storeId;
}
