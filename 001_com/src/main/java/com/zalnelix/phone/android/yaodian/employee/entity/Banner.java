package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * @ClassName: Banner
 * @Description:首页轮播广告
 */
public class Banner {

	/** 广告id **/
	public String bannerId;
	/** 标题 **/
	public String title;
	/** 图片 **/
	public String image;
	/** 广告链接 **/
	public String urlInflection;
}
