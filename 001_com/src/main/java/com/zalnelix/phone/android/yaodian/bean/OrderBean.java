package com.zalnelix.phone.android.yaodian.bean;

/**
 * Order record; every field, amounts, states and timestamps included, is a String, so numeric
 * codes must be compared as text or parsed first.
 */
public class OrderBean {

public String order_id; /*订单id*/
public String order_sn; /*订单编号*/
public OrderGoodsBean[] goods;/*包含商品*/
public String payment_name; /*支付名称*/
/**
 * Text code; compare against "0", "1" or "2".
 */
public String refund_state; /* 0无退单 1部分 2全部*/
public String refund_amount; /* 订单涉及退单的金额*/
public String return_state; /*是否有退货*/
public String return_num; /*退货商品数目*/
public String Shipper_print; /*是否打印配货单 1是*/
public String evaluation_status; /* 是否评论 1未评论，2已评论*/
public String evaluation_time; /* 评论时间*/
/**
 * Holds one of the numbers listed below as text, e.g. "20" means paid and awaiting shipment.
 */
public String order_state; /* 订单状态：*/
/*	订单取消:ORDER_STATE_CANCEL = 0;
	订单待付款:ORDER_STATE_NEW = 10;
	订单待发货:ORDER_STATE_PAY = 20;
	订单待确认:ORDER_STATE_SEND = 30;
	订单待收货:ORDER_STATE_SING = 35;
	订单已完成:ORDER_STATE_EVAL= 40;*/
public String buyer_email; /* 买家email*/
public String payment_code; /*支付方式*/
public String pay_message;
public String payment_id; /*在线支付的支付方式*/

public String add_time; /*订单生成时间*/
public String shipping_time; /* 收货时间*/
public String payment_time; /* 在线支付时间*/ 
public String finnshed_time; /*订单完成时间*/
public String invoice; /*发票信息*/
public String discount; /*订单优惠*/
public String voucher_price; /*代金券面额*/
public String voucher_code; /*代金券编*/
public String order_amount;
public String buyer_name; /* 买家name*/

public String store_id;
public String store_name; /*店铺name*/
public String shipping_code; /*物流单号*/
public String payment_direct; /*第三方支付接口*/
public String order_print; /*是否打印订单 */
public String order_pointscount; /*订单赠送积分*/
public String goods_amount; /* 商品金额*/
public String order_message; /*订单信息*/

public String buyer_id;
public String seller_id;
public String group_id;
public String group_count; /*合并订单数*/
public String order_type; /*订单类型：1为普通订单*/
public String store_tel; 
public String voucher_id; 
public String operation_mode; /*自提：ZITI 配送：HOMEDELIVERY*/
public String out_sn; /*第三方支付交易号*/
public String out_payment_code; /*第三方支付方式*/

}
