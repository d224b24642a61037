/*
 * Flat address record whose string fields all start as empty strings, so a value that is never set
 * reads as "" rather than null, unless something writes null into it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 地址信息 AddressInfo
 */
public class AddressInfo {
	public String addressId = "";
	public String userName = "";
	public String cellPhone = "";
	public String address = "";
	public String city = "";
	public String uid = "";
	public String areaId = "";
	public String area_info = "";
	public String isDefault = "";
	public String lat = "";
	public String lng = "";
	public String area = "";// string 地区空格分隔
}
