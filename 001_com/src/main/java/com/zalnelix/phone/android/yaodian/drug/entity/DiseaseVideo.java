/*
 * A Serializable video record: id, path, source, name, picture and intro strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

public class DiseaseVideo implements Serializable {
	// 视频Id
	public String videoId;
	// 视频路径
	public String path;
	// 视频来源
	public String source;
	// 视频名字
	public String videoName;
	// 视频图片
	public String videoPic;
	// 视频简介
	public String videoIntro;
}
