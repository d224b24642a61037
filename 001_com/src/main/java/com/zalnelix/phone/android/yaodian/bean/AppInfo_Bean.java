/*
 * Serializable record of one app's name, download address, icon and description, all kept as
 * public string fields.
 */
package com.zalnelix.phone.android.yaodian.bean;

import java.io.Serializable;

public class AppInfo_Bean implements Serializable{
	private static final long serialVersionUID = 1L;
	public AppInfo_Bean(){}
	public String app_name;    //APP名称
	public String app_url;     //APP下载地址
	public String app_img;     //APP图标
	public String app_des;     //APP描述
}
