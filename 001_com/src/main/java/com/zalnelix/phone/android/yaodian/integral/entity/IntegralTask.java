/*
 * Points-task payload with a newbie list and a daily list that share one item type.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

/**
 * 积分任务实体
 */
public class IntegralTask {

	public String integralUrl;  // 积分URL
	public List<DailyNewbie> freshmanList;   // 新手任务
	public List<DailyNewbie> dailyList;      // 每日任务

	/**
	 * Both lists use this type, so changes affect both kinds of task.
	 */
	public static class DailyNewbie {
		public String name;     // 任务名跟关键触发词
		public String taskId;   // 任务ID
		public String button;   // 按钮内容
		public String jifen;    // 奖励积分
		public String isShow;
		public String note;
	}
}
