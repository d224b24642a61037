package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: DrugsCommonName.java<br>
 * function: 商品通用名
 */
public class DrugsCommonName {

	/**
	 * The count arrives as a string and must be parsed before any arithmetic.
	 */
	public String	drugNum;			// 商品数量
	public String	drugCommonname;				// 商品通用名
	public String drugCommonnameId;

	
}
