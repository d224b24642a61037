package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: HotWord.java<br>
 */
public class HotWord {

	/**
	 * Must match the JSON key keyword.
	 */
	public String	keyword;			// 热词关键字

}
