/*
 * One store's cart section: its goods array plus a total price and count.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class TradeCarBean {
	public String store_id;
	public String store_name;
	public TradeGoodBean[] goods;
	public String cart_price; 
	public String cart_count;

}
