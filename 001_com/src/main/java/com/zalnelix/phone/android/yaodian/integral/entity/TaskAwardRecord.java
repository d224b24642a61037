/*
 * Task prize history; each record holds title, completion flag, flash-sale price and add time.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class TaskAwardRecord {

	public List<AwardRecord> list;

	/**
	 * 任务中奖记录
	 */
	public static class AwardRecord {
		public String title;          // 任务标题
		public String isComplete;     // 是否完成任务（1.已完整）
		public String sales;          // 秒杀价格
		public String addTime;        // 添加时间
	}
}
