/*
 * Three string fields for one assay, all null until assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class Assay {
	// 检验id
	public String assayId;
	// 可能性
	public String assayLevel;	
	// 检验名称
	public String assayName;
}
