/*
 * Holds a single image URL, which stays null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 营业执照图片
 */
public class BusinessPic {

	public String imgUrl;
	
}
