/*
 * The symptom counterpart of the disease lists: common symptoms, other symptoms and a
 * StoreEmployeeList list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BaikeSymptomListData {
	// 常见症状列表
	public List<SymptomInfo> commonSymptomList;
// 健康专员列表
	public List<StoreEmployeeList> storeEmployeeList;
	// 其他症状列表
	public List<OtherSymptomInfo> otherSymptomList;
	
	

}
