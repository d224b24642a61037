/*
 * Two lists share the AutognosisPersonInfo type and differ only by field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class AutognosisPersonListData {
	// 自查列表
	public List<AutognosisPersonInfo> autognosisPersonList;
	// 未做检查的列表
	public List<AutognosisPersonInfo> assayPersonList;
}
