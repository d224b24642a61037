/*
 * One shape serves both disease and symptom entries, each with both id-name pairs.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DeseaseAndSymptomList {
	// 疾病Id
	public String deseaseId;
	// 疾病名称
	public String deseaseName;
	// 症状Id
	public String symptomId;
	// 症状名称
	public String symptomName;
}
