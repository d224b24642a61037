/*
 * Holds a private list of TwoType results, readable only through its getter.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: DrugSearchResultData.java<br>
 */
public class DrugSearchResultData {

	private List<TwoType> drugList;

	public List<TwoType> getDrugList() {
		return drugList;
	}
}
