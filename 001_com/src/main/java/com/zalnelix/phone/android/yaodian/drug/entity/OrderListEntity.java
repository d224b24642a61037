/*
 * Pairs an order string with a type string.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class OrderListEntity {
    public String order;//订单顺序
    public String type;

}
