package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

/**
 * Field values are all Strings, so compare flags such as billType with equals("0") or equals("1"),
 * not ==.
 */
public class AccountDetail {

	public String income;    // 收入
	public String outlay;    // 支出
	public List<AccountDetailInfo> list;

	public static class AccountDetailInfo {
		public String icon;      // 图标
		public String amount;    // 金币数
		public String billDate;  // 日期
		public String billNote;  // 变更说明
		public String billType;  // 0：支出 1：收入
	}
}
