package com.zalnelix.phone.android.yaodian.bean;

/**
 * Delivery address record; ids, phone numbers and the defaults flag are all kept as text.
 */
public class AddressBean {
public String address_id; /*送货地址id*/
public String member_id; /*会员id*/
public String true_name; /*收货人*/
public String area_id; /*地区id*/
public String address; /*详细地址*/
public String tel_phone; /*固定电话*/
public String mob_phone; /*手机电话*/
public String zip_code; /*邮编*/
public String defaults; /*默认地址 =1*/
public String area_info; /*地区*/

}
