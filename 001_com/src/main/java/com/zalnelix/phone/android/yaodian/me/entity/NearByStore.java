package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * None of these public fields has a default, so a missing key leaves it null.
 */
public class NearByStore {
	//sid, 门店id
	//address, 门店地址
	//storeName, 门店名称

	public String sid;
	public String address;
	public String storeName;
}
