package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

/**
 * 
 * AddressList 地址列表
 * 
 */
public class AddressList implements Serializable {

	/**
	 * 
	 *------默认值------
	 *String addressId:""
	 *String uid:""
	 *String userName:""
	 *String areaId:""
	 *String cellPhone:""
	 *String lat:""
	 *String lng:""
	 *String isDefault:""
	 *String province:""
	 *String city:""
	 *String area:""
	 *String street:""
	 *String house:""
	 *String invalid:""
	 *------默认值------
	  
      "addressId" : "9", //收货地址ID
      "uid" : "", //用户ID
      "userName" : "", //收货人姓名
      "areaId" : "120203", //地址区域ID
      "cellPhone" : "", //电话
      "lat" : "103.9275010000000000", //经度
      "lng" : "30.4411270000000000", //纬度
      "isDefault" : "1", //是否默认值  0不是 1是
      "province" : "四川省", //省
      "city" : "成都市", //市
      "area" : "天府新区", //地区
      "street" : "", //街道
      "house" : "", //门牌号
      "invalid" : "0" //判断地址是否过期
	 **/
	public String addressId = "";
	public String uid = "";
	public String userName = "";
	/**
	 * Unlike the other strings here, provinceId and cityId start as null, so check for null before
	 * using them.
	 */
	public String provinceId;
	public String cityId;
	public String areaId = "";
	public String cellPhone = "";
	public String lat = "";
	public String lng = "";
	public String isDefault = "";
	public String province = "";
	public String city = "";
	public String area = "";
	public String street = "";
	public String house = "";
	/**
	 * isManagement is not in the JSON sample and defaults to false.
	 */
	public boolean isManagement;
	/**
	 * invalid is a string flag, so compare it as text; the sample sends "0".
	 */
	public String invalid = "";

}
