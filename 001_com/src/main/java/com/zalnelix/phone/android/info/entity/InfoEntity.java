/*
 * from copies a server record into a Serializable article that has only getters, so its fields are
 * fixed once it is built. Text fields default to empty strings and the three counts to "0". favor
 * and like are true only when the record holds the string "1".
 */
package com.zalnelix.phone.android.info.entity;

import java.io.Serializable;
import java.util.Map;

/** A news article of the older news screens, kept on the phone to be read again without a network. */
public class InfoEntity implements Serializable {
	private String id;
	private String title;
	private String intro;
	private String content;
	private String likeCount;
	private String commentCount;
	private String favorCount;
	private boolean favor;
	private boolean like;
	private String source;
	private String shareURL;

	/** The article from the server's record of it. */
	public static InfoEntity from(Map record) {
		// A null record throws NullPointerException at the first lookup.
		InfoEntity info = new InfoEntity();
		info.id = text(record, "id");
		info.title = text(record, "title");
		info.intro = text(record, "intro");
		info.content = text(record, "content");
		info.likeCount = count(record, "like_count");
		info.commentCount = count(record, "comment_count");
		info.favorCount = count(record, "favor_count");
		// equals against the string "1" means a record holding the number 1 reads as false.
		info.favor = "1".equals(record.get("is_favor"));
		info.like = "1".equals(record.get("is_like"));
		info.source = text(record, "source");
		info.shareURL = text(record, "share_url");
		return info;
	}

	private static String text(Map record, String field) {
		Object value = record.get(field);
		return value == null ? "" : String.valueOf(value);
	}

	private static String count(Map record, String field) {
		String value = text(record, field);
		// For example, a missing like_count gives "0", while "12" stays "12".
		return value.length() == 0 ? "0" : value;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getContent() {
		return content;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getFavorCount() {
		return favorCount;
	}

	public boolean isFavor() {
		return favor;
	}

	public boolean isLike() {
		return like;
	}

	public String getSource() {
		return source;
	}

	public String getShareURL() {
		return shareURL;
	}
}
