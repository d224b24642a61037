/*
 * Describes one video source with its doctor details and owns a list of that source's videos. It
 * is Serializable together with its elements.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;
import java.util.List;

public class DiseaseVideoSource implements Serializable{
	// 来源id
	public String source;
	// 来源名称
	public String sourceName;
	// 来源图片
	public String sourcePic;
	// 专家id
	public String doctorId;
	// 专家姓名
	public String doctorName;
	// 专家简介信息
	public String doctorIntro;
	
	/**
	 * Serializing a source also writes each DiseaseVideo, which is Serializable itself.
	 */
	public List<DiseaseVideo> videos;
}
