/*
 * One store's id, name, logo, description, address, operation mode and coordinates, all as
 * strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class Index_shop_Bean {

public String store_id;
public String store_name;
public String store_logo;
public String description;
public String store_address;
public String operation_mode;
public String latitude;
public String longtitude;

}
