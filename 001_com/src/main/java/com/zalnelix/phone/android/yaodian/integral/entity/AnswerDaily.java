package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class AnswerDaily {

	public String today;                    // 今日日期
	public QuestionInfo questionInfo;       // 今日一题对象
	/**
	 * A text flag where only "1" has a stated meaning, so test it with equals("1").
	 */
	public String isAnswer;                 // 是否已回答：1(显示积分商城)
	public AnswerRank mostQuestion;         // 本月提问最多会员
	public AnswerRank mostAnswer;           // 本月回答最多会员
	public AnswerRank mostCorrect;          // 本月正确率最高会员
	public List<MessageInfo> messageList;   // 答题集市消息
	public String integralUrl;              // 积分URL
	public String isShow;


	// 今日一题对象
	public static class QuestionInfo {
		/**
		 * The type codes are the strings "1" to "4", and they decide how answerList is shown.
		 */
		public String type;         // 问题类型：1互动点赞题 2是非题 3单选题 4多选题
		public String avatar;       // 头像
		public String examiner;     // 用户名
		public String questionId;   // 问题ID
		public String question;     // 问题内容
		public String extraText;    // 补充描述
		public String jifen;        // 回答正确积分
		public String sourceType;   // 1今日一问 2推送今日一问
		/**
		 * "0" means no rank, so check for it before showing a position.
		 */
		public String rank;         // 我的排名 0代表无排名
		public List<String> answerList; // 选项
		public String userAnswer;   // 我的答案
	}

	// 本月提问最多
	public static class AnswerRank {
		/**
		 * Check this before using avatar or title, because "0" means the month has no such entry.
		 */
		public String isShow;       // 0：本月榜单无此项 1：有此项
		public String avatar;       // 用户头像
		public String title;       // 用户昵称
	}

	// 答题集市消息
	public static class MessageInfo {
		public String information;  // 答题集市消息
	}
}
