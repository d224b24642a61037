package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: MedicalToolList.java<br>
 * function: 医学测评列表
 */
public class MedicalToolList {

	/**
	 * Ids, counts and URLs are all kept as strings.
	 */
	public String	quizId;				// 测评id
	public String	quizNum;				// 测评数量
	public String	quizTitle;
	public String	quizIntro;
	public String	quizUrl;
	public String	quizPic;				// 测评图片URL

}
