/*
 * Plain record of three public strings: sectionsId, sectionsName and isGood.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class DepartmentTag {

	/**
	 * 科室信息
	 */
	public String sectionsId;

	public String sectionsName;

	public String isGood;
}
