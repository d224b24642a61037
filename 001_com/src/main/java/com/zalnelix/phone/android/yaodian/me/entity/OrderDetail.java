/*
 * Holds an order's details in two nested static classes: OrderInfo with amounts, times and states,
 * and a list of OrderGoods lines.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class OrderDetail {
	public OrderInfo orderInfo;
	public List<OrderGoods> orderGoods;
	/**
	 * This is a different class from the top-level OrderInfo in this package; code outside
	 * OrderDetail must name it as OrderDetail.OrderInfo or import it explicitly.
	 */
	public static class OrderInfo{
		public String orderSn;//订单号
		public String orderAmount;//订单金额
		public String servicePrice;//服务费
		public String supplyPrice;//供货价
		public String addTime;//下单时间
		public String paymentTime;//支付时间
		public String orderState;//订单状态（20待调货，40配送中，50待自取）
		public String payStatus;//交易状态 payed已支付 paying待支付 closed已关闭/过期，为直接显示支付状态
		public String finishedTime;//完成时间
		/**
		 * servicePrice and serviceFee are both kept, and nothing in this class derives one from
		 * the other.
		 */
		public String serviceFee;//服务费
		public String deliverName;//配送方
		public String serviceText;// 服务费专门用于说明文案
	}

	
	public static class OrderGoods{
		public String goodsImage;//商品图片
		public String goodsName;
		public String goodsPrice;
		public String goodsNum;
		public String supplyPrice;
		public String companyName;
		public String goodsId;
		public String servicePrice;//服务费
		public String specInfo;
		public String showService;// 服务费专门用于说明文案
	}

}
