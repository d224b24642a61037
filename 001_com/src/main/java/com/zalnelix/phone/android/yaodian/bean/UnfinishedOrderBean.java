package com.zalnelix.phone.android.yaodian.bean;

/**
 * order_amount and order_price are both Strings; parse them before arithmetic.
 */
public class UnfinishedOrderBean {
	public String orderid; /*订单id*/
	public String ordersn; /*订单编号*/
	public String storename; /*药店名称*/
	public String storeid; /*药店ID*/
	public String operation_mode; /*配送  或 自提*/
	public String shipaddr; /*收货地址*/
	public String shipname; /*联系人*/
	public OrderItemBean[] items; /*商品内容*/
	public String order_amount; /*订单总价*/
	public String order_count; /*商品数量*/
	public String order_state; /*订单状态*/
	/**
	 * "1" marks cash on delivery, not that payment has completed.
	 */
	public String is_pay; /* 1 货到付款*/
	public String add_time; /*订单生成时间*/
	public String order_price;
}
