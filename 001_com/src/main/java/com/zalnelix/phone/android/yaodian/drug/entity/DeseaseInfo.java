/*
 * A broad disease record: names, cause, symptoms, office, aliases, content and links, almost all
 * as strings. Different responses fill different subsets, so most fields may be null at any time.
 * Only diseaseName and diseaseId have setters.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DeseaseInfo {
	/**
	 * 用药知识里面的疾病id
	 */
	public String deseaseId;
	/**
	 * deseaseId/deseaseName and diseaseId/diseaseName are distinct field pairs that differ only by
	 * spelling, so setting one does not fill the other.
	 */
	public String deseaseName;
	public String ChineseName;// 中文名称
	public String EnglishName;// 英文名
	public String cause;// 病因
	public String symptom;// 主要症状
	public String infect;// 传染性(1:非传染 2:传染)
	public String multiple;// 多发(1:非多发性 2:多发性)
	public String diseaseName;// 疾病 baike
	public String diseaseId;// 常见疾病id
	public String key1;// 并发疾病
	public String key2;
	public String value1;
	public String value2;
	public String route;// 三大致病途径
	public String quanbin;// 并发症
	public String part;// 好发部位
	//	科室列表
	public String office;
	public String moreDoctorUrl;
	public String deseaseIntro;//问诊用
	public String level1;
	public String level2;
	public String isWeiHu;	
	
	/**
	 * An explicit null initializer, the same as the default for an array field.
	 */
	public String sameName[] = null;
	public String dssiagnosis;
	public String taboo;
	public String warn;

	public String IsFav;
	public String url; // 疾病资讯的H5URL
	public List<OtherName> otherNameList; // 疾病别名list
	public String content; // 疾病的简介

	public String synonymName;// 同义名

	public String employeeNum; // 疾病下健康专员数量

	public String oldDiseaseId;

	/**
	 * The setter writes diseaseName only, not deseaseName.
	 */
	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}
}
