package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 全部账单详情
 * 
 * 
 */

public class BillList {

	/*账单简单信息*/
	public String billDate;// 时间
	/*账单详情*/
	public BillInfo billInfo;
}
