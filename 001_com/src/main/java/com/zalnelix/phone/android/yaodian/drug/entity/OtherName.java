package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: OtherName.java<br>
 * function: 别名
 */
public class OtherName {

	/**
	 * The field name has to match the JSON key otherName.
	 */
	public String	otherName;

}
