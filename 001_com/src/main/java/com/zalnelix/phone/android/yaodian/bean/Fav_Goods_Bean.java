/*
 * One favourited product: its ids, name, favourite time and operation mode.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class Fav_Goods_Bean {
	public String goods_id;
	public String operation_mode;   /*ZITI, HOMEDELIVERY*/
	public String store_id;
	public String goods_name;
	public String fav_time;         /*收藏时间*/
}
