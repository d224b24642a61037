/*
 * Carries one question-and-answer item as the reply delivers it. Because it is Serializable, it
 * can be passed whole between screens in an Intent or Bundle. Every field is a String, so a caller
 * converts rank before doing arithmetic.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

/**
 * One answered question of a pharmacist: title, the pharmacist's answer, name, time, the asker's
 * rank (out of 10) and the page URL of the question.
 */
public class InqueryListEntity implements Serializable {
	private String title;
	private String answer;
	private String chemist_name;
	private String addTime;
	/**
	 * Rank arrives as text on a scale of 10; to show five stars, parse it and halve it, so "7"
	 * gives 3.5.
	 */
	private String rank;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getChemist_name() {
		return chemist_name;
	}

	public void setChemist_name(String chemist_name) {
		this.chemist_name = chemist_name;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
