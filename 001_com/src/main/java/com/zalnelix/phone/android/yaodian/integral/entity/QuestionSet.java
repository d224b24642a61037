/*
 * Answer-market messages plus the points link; each message holds one string.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class QuestionSet {

	public List<MessageInfo> messageList;   // 答题集市消息，数组
	public String integralUrl;  // 积分URL

	// 答题集市消息
	public static class MessageInfo {
		public String information;   //答题集市消息
	}
}
