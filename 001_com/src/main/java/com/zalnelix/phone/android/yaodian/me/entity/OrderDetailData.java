/*
 * Wraps the top-level OrderInfo, not OrderDetail.OrderInfo, together with isTui and isComment
 * flags that default to empty strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class OrderDetailData {
    private OrderInfo orderInfo;
    public String isTui = "";//申请退日志
    public String isComment = "";// 0 未评价 1已经评价


    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
