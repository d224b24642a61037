/*
 * One disease class id and name with its DeseaseInfo list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DiseaseClassify {
	public String classId;
	public String className;
	public List<DeseaseInfo> deseaseList;
}
