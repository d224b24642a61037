/*
 * Tag with an id and a name, both set by its only constructor and still publicly reassignable.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 文章标签
 */
public class ArticleTags {
	public String tagId;//标签id
	public String tagName;//标签名称


	public ArticleTags(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}
}
