/*
 * Read-only ad holder: no setter or constructor assigns its two fields, so the getters return null
 * unless something fills them.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 
 * AdInfo 广告
 * 
 */
public class AdInfo {
	private String adPic;
	private String adUrl;

	public String getAdPic() {
		return adPic;
	}

	public String getAdUrl() {
		return adUrl;
	}
}
