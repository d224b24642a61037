/*
 * A question entry holding an id, a title and a url string.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 常见问题实体
 */
public class CommonQuestion {
	public String inqueryId;
	public String title;
	public String url;
}
