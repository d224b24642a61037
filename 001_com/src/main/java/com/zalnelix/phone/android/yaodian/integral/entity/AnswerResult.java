/*
 * Outcome of one submitted answer; all three fields are strings.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

public class AnswerResult {

	public String isCorrect;        // 答案是否正确：1正确 0错误
	public String jifen;            // 获得积分
	public String correctAnswer;    // 正确答案ID
}
