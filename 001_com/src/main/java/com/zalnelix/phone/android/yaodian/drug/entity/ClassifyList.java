/*
 * One class id and name with its list of TwoType entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class ClassifyList {

	public String classId;
	public String className;
	public List<TwoType> twoType;

}
