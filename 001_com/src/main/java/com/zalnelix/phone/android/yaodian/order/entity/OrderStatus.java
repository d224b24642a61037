/*
 * Four refund texts; unlike OrderStatusList, it is not Serializable and its fields start null.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

public class OrderStatus
{
    public String refundOrder;  //申请退款时显示提示语
    public String refundState; //退款中显示退款原因接口
    public String refundDetail;    //已退款显示退款详情接口
    public String refundTime;   //已退款申请退款时间

}
