/*
 * Bundles a common disease list, an other-disease list and a StoreEmployeeList list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BaikeDiseaseListData {
	// 常见疾病列表
	public List<DeseaseInfo> commonDiseaseList;
	// 其他疾病列表
	public List<OtherDeseaseInfo> otherDiseaseList;
	// 健康专员列表
	public List<StoreEmployeeList> storeEmployeeList;
}
