/*
 * An immutable holder for a card-style share, with five strings fixed in the constructor. It has
 * getters for the title, text, picture and link address. Any argument may be null and is kept as
 * given.
 */
package com.zalnelix.phone.android.open.content;

/** A share as a card (WeChat-style): title, text, thumbnail, picture and the address it links to. */
public class ShareCardMessage {
	private final String title;
	private final String text;
	private final String thumb;
	private final String image;
	private final String targetUrl;

	public ShareCardMessage(String title, String text, String thumb, String image, String targetUrl) {
		this.title = title;
		this.text = text;
		this.thumb = thumb;
		this.image = image;
		this.targetUrl = targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
