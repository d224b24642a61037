package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 认证专区订单详情
 * 
 *
 */
public class CertificationOrderDetail {

	/**
	 * 
	 * "orderGoods": [ 
	 * {"specInfo": "", 
	 * "companyName": "", //公司名称 
	 * "goodsId": "120", 
	 * "servicePrice": "0", //服务费 
	 * "goodsPrice": "0",  //购买金额
	 * "goodsNum": "1", //购买数量
	 * "goodsName": "", //商品名称 
	 * "supplyPrice":"0", //进货价格
	 * "goodsImage": ""  //商品图片 
	 * } ], 
	 * "certOrderInfo": { 
	 * "deliverPrice": "0", //运费
	 *  "goodsPrice": "0", //商品合计金额
	 *   "orderSn": "", 
	 *   "addTime": "2016-03-12 11:17:08", //下单时间
	 *    "storeName": "", //店铺名称
	 *     "storePhone": "", //商家电话
	 *      "payStatus": "已支付", //支付状态
	 *       "serviceText": "", //商家下单给用户输入的服务费描述，不为空时显示
	 *        "serviceFee": "0", //订单服务费合计
	 *         "orderPrice": "0", //订单价格
	 *          "address": "", 
	 *          "deliverId": "0", 
	 *          "mobPhone": "", 
	 *          "deliverName": "", //配送方式
	 *           "trueName": "", 
	 *           "orderState": "已支付 待服务", //订单状态
	 *           "showService": "0" //是否显示服务费 0不显示 1显示 }
	 */
	public List<OrderGoods> orderGoods;
	/**
	 * certOrderInfo is null until assigned; orderGoods can hold several items, each with its own
	 * prices.
	 */
	public CertificationOrderInfo certOrderInfo;

	/**
	 * 
	 * 订单里产品详情
	 * 
	 * 
	 */
	public static class OrderGoods {
		/**
		 * Unlike CertificationAreaOrder.OrderGoods, this type adds servicePrice and supplyPrice.
		 */
		public String companyName;
		public String goodsId;
		public String specInfo;
		public String servicePrice;
		/**
		 * supplyPrice and goodsPrice are separate strings; parse both before computing any
		 * difference.
		 */
		public String supplyPrice;
		public String goodsName;
		public String goodsImage;
		public String goodsNum;
		public String goodsPrice;
	}

	// **************
	public static class CertificationOrderInfo {
		public String deliverPrice;
		public String goodsPrice;
		public String orderSn;
		public String addTime;
		public String storeName;
		public String storePhone;
		public String payStatus;
		public String serviceText;
		public String serviceFee;
		/**
		 * servicePrice is not in the JSON sample; there, serviceFee carries the order's service
		 * total.
		 */
		public String servicePrice;
		public String orderPrice;
		public String address;
		public String deliverId;
		public String mobPhone;
		public String deliverName;
		public String trueName;
		public String orderState;
		/**
		 * showService is a string flag; compare it with "1" as text.
		 */
		public String showService;
		public String storeId;
	}
}
