/*
 * Carries one background image URL string under the imgUrl field.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class BannerImageUrlData {

	/**
	 *param:"uid"(这里是转发数据包中（查询ImageUid接口）的uid，不需要改动)
	 */

	public String imgUrl;//imgUrl:string 背景图片地址

}
