/*
 * The disease and symptom lists share the DeseaseAndSymptomList element type.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DeseaseAndSymptomListData {
	// 疾病列表
	public List<DeseaseAndSymptomList> deseaseList;
	// 症状列表
	public List<DeseaseAndSymptomList> symptomList;
}
