/*
 * Plain record pairing an order id with an order name, both as Strings.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * @Description: 基础数据缓存-订单状态对象
 */
public class Order {
    public String orderId;
    public String orderName;
}
