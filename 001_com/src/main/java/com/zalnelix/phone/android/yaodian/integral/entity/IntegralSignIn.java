package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

/**
 * 积分签到实体
 */
public class IntegralSignIn {

	public String isCheck;          // 是否已经签到
	public String continuousDays;   // 连续签到天数
	public String jifen;            // 签到得到积分
	public String extraJifen;       // 额外得到积分
	public String checkText;        // 额外积分描述
	/**
	 * Each day carries its own status and jifen, separate from the top-level jifen for today's
	 * sign-in.
	 */
	public List<IntegralDaily> dayList;
	public String integralUrl;      // 积分URL

	public static class IntegralDaily {
		public String status;   // 签到状态 0-待签到，1-签到，2-已过期
		public String day;      // 签到日期
		public String extra;    // 是否可得额外奖品
		public String jifen;    // 积分
	}
}
