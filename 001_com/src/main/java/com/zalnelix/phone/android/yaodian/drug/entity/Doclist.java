/*
 * Holds search results as separate typed lists: stores, drugs, diseases, symptoms, hospitals,
 * tools, news channels and chemists.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class Doclist {
	public List<NearStoreList> drugStoreList;
	public List<DrugList> drugList;
	public List<DeseaseInfo> deseaseList;
	public List<SymptomInfo> symptomList;
	public List<Hospital> hospitalList;
	public List<RelationToolList> relationToolList;
	//资讯频道列表
	public List<SearchNewsList> channelinfoList;
	//问诊专员列表
	public List<StoreEmployeeList> chemistList;
	/**
	 * Joins the seven lists from drugStoreList through channelinfoList by string concatenation,
	 * each printed through its own toString; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "Doclist{" +
				"drugStoreList=" + drugStoreList +
				", drugList=" + drugList +
				", deseaseList=" + deseaseList +
				", symptomList=" + symptomList +
				", hospitalList=" + hospitalList +
				", relationToolList=" + relationToolList +
				", channelinfoList=" + channelinfoList +
				'}';
	}
}
