package com.zalnelix.phone.android.yaodian.bean;

/**
 * Plain data holder; every field, ids and click type included, is a String.
 */
public class Ad_Bean {
	public String ad_id; /*广告id*/
	public String zone_id; /*广告区域Id*/
	public String publication_id; /* 管理组id*/
	public String campaign_id; /*广告组id*/
	public String title; /*广告标题*/
	public String content; /*广告内容*/
	public String click_type; /*广告类型*/
	public String url; /*广告URL*/
}
