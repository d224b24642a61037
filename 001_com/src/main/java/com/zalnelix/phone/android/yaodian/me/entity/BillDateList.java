package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 账单模块->获得全部账单日期
 * 
 * BillDateList
 * 
 */
public class BillDateList {

	/**
	 * 
	 *String years:""
	 *String month:""
	 */
	public String years = "";// 年份
	/**
	 * Both values are strings, so month can hold a padded value like "01".
	 */
	public String month = "";// 月份

}
