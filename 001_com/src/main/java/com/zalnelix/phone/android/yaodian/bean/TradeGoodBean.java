package com.zalnelix.phone.android.yaodian.bean;

/**
 * Cart line item; goods_store_price and spec_goods_price are separate price fields, both held as
 * text.
 */
public class TradeGoodBean {
	
	public String cart_id; /*购物车id*/
	public String goods_id;/*商品id*/
	public String goods_weight;/*额定*/
	public String cart_count; /*购买数量*/
	public String goods_store_price;/*商品当前价格*/
	public String goods_name;/*商品名称*/
	public String cart_flag; /*暂时没用*/
	public String store_id;/*商店id*/
	public String store_name; /*商店名称*/
	public String member_id; /*会员Id*/
	public String goods_images; /*商品图片*/
	public String operation_mode;/*自提：ZITI 配送：HOMEDELIVERY*/
	public String sessionid;
	public String spec_info; 
	public String spec_id; 
	public String spec_goods_price;
	/**
	 * Text value; parse it before checking cart_count against it.
	 */
	public String spec_goods_storage;/*库存量*/
	public String package_goods_ids; /*优惠组合在套餐表id*/
	public String goods_show; /*商品编辑状态： 0编辑中 1已上架*/
	public String goods_num;


}
