/*
 * Wraps one ImageUrl object under the imgUrl field of an album image response.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AlbumImageUrlData {

	/**
	 *
	 * param:"albumId"(“”这里是转发数据包中（查询ImageUid接口）的albumId，不需要改动)
	 */

	public ImageUrl imgUrl;

}
