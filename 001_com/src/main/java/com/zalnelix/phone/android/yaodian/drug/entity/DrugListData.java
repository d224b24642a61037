/*
 * Wraps a list of DrugList records, the only field marked @Expose, together with a list of
 * DrugClassifyList entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * file name: DrugListData.java<br>
 * function: 列表
 */
public class DrugListData {

	@Expose
	public List<DrugList> drugList;
	

	public void setDrugList(List<DrugList> drugList) {
		this.drugList = drugList;
	}
	public List<DrugClassifyList> drugClassifyList;
}
