package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class QuestionDetail {

	/**
	 * This is a different class from AnswerDaily.QuestionInfo even though the names match. This
	 * one adds correctAnswer, reason and status.
	 */
	public QuestionInfo questionInfo;   // 问题对象

	// 问题对象
	public static class QuestionInfo {
		public String type;         // 问题类型 1互动点赞题 2是非题 3单选题 4多选题
		public String question;     // 问题内容
		public String correctAnswer; // 正确答案ID（互动题：请到积分兑换处搜索此条目兑换积分）
		public String reason;       // 答案解析
		public List<String> answerList; // 答案条目，数组
		public String jifen;        // 能获得积分
		public String status;       // 回答状态：1答对 0答错
	}
}
