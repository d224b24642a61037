/*
 * An immutable holder for a text share: the text, thumbnail, picture and link address are fixed at
 * construction, and only the text is read back.
 */
package com.zalnelix.phone.android.open.content;

/** A share as text (weibo-style): the text, a thumbnail, a picture and the address it links to. */
public class ShareTextContent {
	private final String text;
	private final String thumb;
	private final String image;
	private final String targetUrl;

	public ShareTextContent(String text, String thumb, String image, String targetUrl) {
		this.text = text;
		this.thumb = thumb;
		this.image = image;
		this.targetUrl = targetUrl;
	}

	public String getText() {
		return text;
	}
}
