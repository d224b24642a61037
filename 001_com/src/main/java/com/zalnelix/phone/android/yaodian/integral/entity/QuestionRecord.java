package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class QuestionRecord {

	public List<QuestionRecordInfo> list;   // 问答历史条目，数组

	// 问答历史条目
	public static class QuestionRecordInfo {
		public String question;     // 问题内容
		public String questionId;   // 问题ID
		/**
		 * Held as text, so parse it before sorting, since string order may not match time order.
		 */
		public String addTime;      // 回答时间
		public String jifen;        // 积分
		public String status;       // 回顾状态 0-正确  1-错误
	}
}
