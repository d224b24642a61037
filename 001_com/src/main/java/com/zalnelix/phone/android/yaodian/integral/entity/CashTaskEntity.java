package com.zalnelix.phone.android.yaodian.integral.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 现金任务实体
 */
public class CashTaskEntity {

	public IncomeInfo incomeInfo;       // 收益展示对象
	public List<CashTask> taskList;     // 任务列表
	public List<TaskStep> stepList;     // 玩法说明条目，数组
	/**
	 * A text flag, so compare it with equals("1") to decide whether the task list is replaced or
	 * kept.
	 */
	public String isComplete;           // 任务列表是否需要覆盖，1覆盖，0不覆盖
	public String integralUrl;          // 积分URL

	/**
	 * 收益展示对象
	 */
	public static class IncomeInfo {
		public IncomeDetail total;          // 累计数据对象
		public IncomeDetail yesterday;      // 昨日数据对象
	}

	/**
	 * 金币收益对象
	 */
	public static class IncomeDetail {
		public String amount;   // 收益所得 (渲染时需要分割出元和角)
		public String jifen;    // 积分所得
		public String read;     // 浏览数量
	}

	/**
	 * 任务列表
	 */
	public static class CashTask implements Serializable {
		/**
		 * CashTask is Serializable and holds only Strings, so a whole task can go into an Intent
		 * extra or Bundle. The other nested classes here are not Serializable. An empty period
		 * means no countdown should start.
		 */
		public String period;    // 倒计时（NOTE：为空时无需显示倒计时）
		public String thumb;     // 缩略图
		public String taskId;    // 任务ID
		public String name;      // 任务名字
		public String joinNum;   // 当前参与人数
		public String reward;    // 该任务奖励总额
		public String isCollect; // 是否已收藏 1已收藏
	}

	/**
	 * 玩法说明条目
	 */
	public static class TaskStep {
		public String status;   // 说明状态：
		public String stepId;   // 说明Id
		public String button;   // 该条目名字按钮
		public String reward;   // 转发/分享得20%金币
		public String name;     // 说明条目名字：浏览文章/点赞/转发文章/分享文章
	}
}
