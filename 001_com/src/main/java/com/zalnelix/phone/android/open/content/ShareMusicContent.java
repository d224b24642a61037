/*
 * An immutable holder for a link share: the text, thumbnail and address are fixed at construction,
 * and only the address is read back.
 */
package com.zalnelix.phone.android.open.content;

/** A share as a link message: its text, a thumbnail and the address. */
public class ShareMusicContent {
	private final String text;
	private final String thumb;
	private final String targetUrl;

	public ShareMusicContent(String text, String thumb, String targetUrl) {
		this.text = text;
		this.thumb = thumb;
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
