package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 全部账单详情
 * 
 */

public class BillInfo {
	/**
	 * public String avatar;//用户头像地址 public String username;收入详情->代表 串通成功
	 * 的用户(推荐用户) public String billDate;//收入详情->串通成功时间 public String amount;//
	 * 促成交易收益的积分或现金成功的患者扣血比例
	 */
	public String avatar;// 用户头像
	public String username;// 用户名称
	public String billDate;// 串通成功时间
	/**
	 * amount and billType are strings; parse amount before arithmetic and compare billType as
	 * text.
	 */
	public String amount;// 价格
	public String billType;// 账单类型(1调解，2积分，3串通，4患者,5扣量)

}
