package com.zalnelix.phone.android.yaodian.me.entity;

public class DailyTask {
	public String content;// 内容
	/**
	 * jiFen is a String; parse it before adding points.
	 */
	public String jiFen;// 积分
	public String time;// 时间
	public String taskId;// 任务ID
	
}
