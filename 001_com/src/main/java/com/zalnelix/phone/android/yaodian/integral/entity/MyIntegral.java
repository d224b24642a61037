package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

/**
 * 我的积分实体
 */
public class MyIntegral {

	public String total;        // 会员积分总额
	public String text;         // 是否有数据展示
	public List<IntegralInfo> list;     // 到期积分对象，数组

	public static class IntegralInfo {
		public String jifen;            // 到期积分
		public String expireTime;       // 到期时间
		/**
		 * The type, a string from "1" to "3", decides which of jifen, expireTime and time are
		 * shown.
		 */
		public String type;             // 积分类型(1仅显示到期积分 2有已获积分 3有已使用积分)
		public String time;             // 日期
	}
}
