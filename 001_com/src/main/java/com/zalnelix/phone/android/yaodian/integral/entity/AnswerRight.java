/*
 * One answer option whose selection flag starts unchecked.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

/**
 * 正确答案实体
 */
public class AnswerRight {

	public String answer;       // 答案ID
	public String answerText;   // 答案
	public boolean isChecked = false;  // 是否选中
}
