package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

/**
 * 任务兑换实体
 */
public class TaskAward {

	public String title;        // 标题
	public String integralUrl;  // 积分URL
	public List<TaskInfo> salesList;   // 秒杀时间段 数组

	/**
	 * 秒杀时间段
	 */
	public static class TaskInfo {
		public String sales;       // 价格
		public String taskId;       // 任务Id
		public String jifen;        // 兑换积分
		public String isShow;       // 是否显示兑换星币
		public String status;       // 状态：0可秒杀 1速抢一空 2即将开始
		public String statusText;   // 状态文字：结束时间、速抢一空、即将开始
		/**
		 * Only meaningful when status is "0".
		 */
		public String rewardJifen;  // 兑换星币（仅在可秒杀情况有效）
		/**
		 * As hex text these need Color.parseColor, which throws IllegalArgumentException on a
		 * malformed value.
		 */
		public String bgColor;      // 背景色（NOTE：一共3种状态，格式都是#XXXX格式的16进制颜色）
		public String textColor;    // 文字色
	}
}
