/*
 * Wraps one list whose element type is commonDiseaseList.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class ComSymptomListData {
	public List<commonDiseaseList> commonDiseaseList;
}
