package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * Pairs an order's id, type, serial and pay price with the goods being paid for.
 */
public class DNASequencingConfirmOrder {
	public GoodsInfo goodsInfo;
	public String orderId;
	public String orderType;
	public String outSn;
	public String payPrice;
	public String papeType;

	/**
	 * A non-static inner class holding the goods' prices, name, texts and image.
	 */
	public class GoodsInfo {
		public String goodsPrice;
		public String frontMoney;
		public String currentPrice;
		public String cnName;
		public String description;
		public String content;
		public String image;
	}
}
