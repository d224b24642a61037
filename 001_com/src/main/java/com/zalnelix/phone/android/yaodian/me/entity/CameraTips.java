/*
 * Read-only camera tip data with getters and no setters. The money-display and image-display flags
 * are Strings, so callers must compare them as text rather than as ints.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CameraTips {
	
	private String keyword;//药品名称
	private String money;//分成
	private String moneyShow;//控制分成是否显示  1显示  0不显示
	private String isShow;//是否显示提示图片   1显示  0不显示
	private String bannerUrl;//提示图片
	
	public String getKeyword() {
		return keyword;
	}

	public String getMoney() {
		return money;
	}

	public String  getMoneyShow() {
		return  moneyShow;
	}
	public String getIsShow() {
		return isShow;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}
	
	
	

}
