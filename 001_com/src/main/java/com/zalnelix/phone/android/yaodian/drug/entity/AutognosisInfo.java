/*
 * Holds a body part, a symptom text and its id, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class AutognosisInfo {
	// 部位
	public String part;
	// 症状
	public String symptom;
	// 症状id
	public String symptomId;
}
