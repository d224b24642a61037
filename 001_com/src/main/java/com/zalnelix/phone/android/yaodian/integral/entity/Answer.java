/*
 * Correct-answer record whose answer text defaults to empty, not null.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

public class Answer {

	public String id;          // 正确答案ID
	public String answer = "";  // 差异条目
	public String answerText;  // 正确答案内容
}
