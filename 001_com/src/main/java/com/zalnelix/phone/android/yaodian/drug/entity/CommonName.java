package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * drugNum is a count held as a string; parse it before comparing.
 */
public class CommonName {
	public String commonId;// 通用名Id
	public String commonName;// 通用名称
	public String commonIntro;// 通用名描述
	public String drugNum;// 通用名下药品数
}
