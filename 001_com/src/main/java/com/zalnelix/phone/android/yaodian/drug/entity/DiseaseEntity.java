/*
 * One disease search hit with an id, a name, intro text, a maintenance flag and a type string.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DiseaseEntity {
	public String type;//type为搜索疾病（2）或检验报告搜索疾病（3）
	public String diseaseId;
	public String diseaseName;
	public String isWeiHu;
	public String diseaseIntro;

	public void setType(String type) {
		this.type = type;
	}
}
