package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

/**
 * Serializable, and every field defaults to "". states is "10", "20" or "30" as text.
 */
public class ReviewOrderDetail implements Serializable {
	//complainId, 投诉id
	//reasonId, 投诉原因id
	//reasonContent, 投诉原因
	//reasonDetial, 投诉原因详细内容
	//image1, 图片1
	//image2, 图片2
	//image3, 图片3
	//states, 状态 10申请 20平台处理 30投诉成功
	//content, 语音内容

	public String complainId="";
	public String reasonId="";
	public String reasonContent="";
	public String reasonDetial="";
	public String image1="";
	public String image2="";
	public String image3="";
	public String states="";
	public String content="";

}
