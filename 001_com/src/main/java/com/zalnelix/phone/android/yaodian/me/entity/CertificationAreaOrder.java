package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 
 * 认证专区订单列表
 * 
 */
public class CertificationAreaOrder {

	/**
	 * "certOrderList": [ { "showService": "0", 
	 * "servicePrice": "0", "buyerId": "", 
	 * "goodsNum": "1", "orderPrice": "0", 
	 * "orderId": "", 
	 * "serviceText": "", 
	 * "avatar": "", //用户头像
	 * 
	 *  "orderGoods": [ 
	 *               			//订单里的套餐详情
	 * { 
	 * "companyName": "",//公司名称 
	 * "goodsId": "120", 
	 * "specInfo": "",
	 * "goodsName": "", //套餐名称 
	 * "goodsImage": "", //套餐图片地址 
	 * "goodsNum": "1",
	 * "goodsPrice": "0", //实付金额 
	 * }
	 *  ]
	 * 
	 * "orderStatus": "已支付", //订单显示状态   客户 待支付、已支付、已取消、定金支付，已收货  //客户端待接单、待服务  待服务 退款拒绝（卖家拒绝客户退款） 退款中 待评价  已完成  已取消
	 * "username": "" //用户用户名 } ]
	 */

	public List<CertOrderList> certOrderList;

	// ******************
	public static class CertOrderList {
		public String showService;
		public String servicePrice;
		public String buyerId;
		/**
		 * goodsNum exists both here and on each OrderGoods; keep the two levels distinct.
		 */
		public String goodsNum;
		public String orderPrice;
		public String orderId;
		public String serviceText;
		public String avatar;
		public List<OrderGoods> orderGoods;
		/**
		 * orderStatus is display text such as 已支付, so compare it as text, not as a code.
		 */
		public String orderStatus;
		public String username;
	}

	// ****************
	public static class OrderGoods {
		/**
		 * This type is separate from CertificationOrderDetail.OrderGoods, which adds servicePrice
		 * and supplyPrice.
		 */
		public String companyName;
		public String goodsId;
		public String specInfo;
		public String goodsName;
		public String goodsImage;
		public String goodsNum;
		public String goodsPrice;

	}
}
