package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 我的奖励 BonusDetails
 */
public class BonusDetails {

	/**
	 * {
	 * "orderSum":"8324.04", //总收益
	 * "incomeList"://月收益列表
	 * [{
	 * "incomeType":"3", //收益类型
	 * "totalMoney":"8324.0", //月总收益
	 * "billMonth":"2016-08-01",
	 * "incomeInfo":
	 * 		{
	 * 		"month":"2016-08-30",
	 * 		"fromType":"0",
	 * 		"realname":"分利账户",
	 * 		"amount":"36.18",
	 * 		"incomeNote":"资金入账账户：微信账户，本金：72.35 年化利润：36.18",
	 * 		"incomeId":"0",
	 * 		"orderId":"0",
	 * 		"enterId":""
	 * 		}
	 * }]
	 * }
	 */
	public static class IncomeInfo {
		public String amount;
		public String fromType;// 1邀请下级达标2会诊达标3邀请下级达标会诊达标 1分账 2其他
		public String realname;
		public String avatar;
		public String enterId;
		public String month;
		public String orderId;
		public String billMonth;
		public String billDate;
		public String incomeNote;
		public String incomeId;
	}

	public static class Income {
		public String totalMoney;
		public String billMonth;
		/**
		 * type is an int, unlike the string fields around it, and it does not appear in the JSON
		 * sample.
		 */
		public int type;// 1今日收益 2详情
		public IncomeInfo incomeInfo;
	}

	/**
	 * incomeList and dateList come from separate samples; either stays null until assigned.
	 */
	public List<Income> incomeList;
	public List<DateInfo> dateList;

	public static class DateInfo {
		/**
		 * date is a display label like "06-07日", not a parseable date.
		 */
		public String date;
		public String totalMoney;
	}

	/**{
		"dateList": [
		{
		"date": "06-07日",
				"totalMoney": "0"
		},
		{
		"date": "06-06日",
				"totalMoney": "0"
		},
		{
		"date": "06-05日",
				"totalMoney": "01"
		},
		{
		"date": "06-04日",
				"totalMoney": "0"
		},
		{
		"date": "06-03日",
				"totalMoney": "0"

		}],

	}**/

}
