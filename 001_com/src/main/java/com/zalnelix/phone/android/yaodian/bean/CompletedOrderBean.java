package com.zalnelix.phone.android.yaodian.bean;

/**
 * Amounts, counts and times are Strings; parse them before arithmetic. items stays null until set.
 */
public class CompletedOrderBean {
	public String orderid; /*订单id*/
	public String ordersn; /*订单编号*/
	public OrderItemBean[] items; /*商品内容*/
	public String order_amount;/*订单总价*/
	public String order_count; /*商品数量*/
	public String is_pay; /*是否支付*/
	public String add_time; /*订单时间*/
	public String shipname; /*联系人*/
	public String shipaddr; /*联系地址*/
	public String ship_time; /*送货时间*/
	public String finished_time; /*完成时间*/
	public String pay_time; /*付款时间*/
	public String operation_mode; /*订单类型 ZITI->自提，HOMEDELIVERY->配送*/
	public String storename; /*药店名称*/	
	public String storeid; /*药店ID*/
}
