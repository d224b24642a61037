/*
 * Has only getters, so both fields stay null until filled from the reply.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * The startup ad of store/startupImage: its picture and the page it opens.
 */
public class BeautyPicEntity {
	private String img_720_1080;
	private String imgUrl;

	public String getImg_720_1080() {
		return img_720_1080;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
