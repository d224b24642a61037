package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: IndicationList.java<br>
 * function: 适应症-疾病
 */
public class IndicationList {

	public String	keyId;				// 关键词id
	public String	keyType;
	public String	keyWord;				// 关键词
	/**
	 * isWeiHu and keyType are strings that are copied through as received.
	 */
	public String	isWeiHu;

}
