/*
 * The list is private and reachable only through getDiseaseList, which returns it directly.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DiseaseListData {
	private List<TwooType> diseaseList;
	
	
	
	public List<TwooType> getDiseaseList() {
		return diseaseList;
	}
	
	
}
