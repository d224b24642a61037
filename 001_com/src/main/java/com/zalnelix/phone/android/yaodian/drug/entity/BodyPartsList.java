/*
 * One body part with its id, name and symptom list, and a setter for partName only.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BodyPartsList {

	public String partId;
	public String partName;
	public List<SymptomInfo> symptomList;
	
	public void setPartName(String partName) {
		this.partName = partName;
	}
}
