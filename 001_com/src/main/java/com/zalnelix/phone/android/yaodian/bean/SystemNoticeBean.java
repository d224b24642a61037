/*
 * One system notice with its title, link, category, time and read state.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class SystemNoticeBean {
	public String id;
	public String title; 
	public String url;         /*连接名称*/
	public String cate; 
	public String times; 
	public String state;       /*0未读，1已读*/
}
