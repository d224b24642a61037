/*
 * One favourited store with its name, favourite time and coordinates, all held as strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class Fav_Store_Bean {
	public String store_id;
	public String operation_mode;
	public String store_name;
	public String fav_time; /*收藏时间*/
	public String latitude;	/*纬度*/
	public String longtitude; /*经度*/
}
