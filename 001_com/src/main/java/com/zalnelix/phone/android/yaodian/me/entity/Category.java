package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

/**
 * Must stay Serializable, because BigVUserInfo and UserCertInfo serialize lists of it.
 */
public class Category implements Serializable {

	public String categoryAdviceNum;//建议数
	public String categoryId;//擅长ID
	public String categoryName;//名称
	public String categoryUrl;//擅长图标
	/** Picked in a category grid (not sent). */
	public boolean isSelected;


}
