/*
 * Keeps one IM conversation partner in the local message database through the xUtils table
 * mapping, so the list can show name, avatar, last message text and unread count from local
 * storage. Every column is a String, time and unreadNum included.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An IM contact kept in the message database: the IM user id, name and avatar, and the last
 * message, its time and the unread count of the conversation with them.
 */
@Table(name = "ryiuser")
public class RYIUser extends IBaseEntity {
	@Column(column = "uuid")
	private String uuid;
	@Column(column = "name")
	private String name;
	@Column(column = "avatarPath")
	private String avatarPath;
	@Column(column = "content")
	private String content;
	/**
	 * Kept as text, so an ORDER BY on time compares strings, and values with different digit
	 * counts sort out of numeric order.
	 */
	@Column(column = "time")
	private String time;
	/**
	 * Unread count stored as text; parse it before adding, because "2" + "3" as strings gives
	 * "23", not 5.
	 */
	@Column(column = "unreadNum")
	private String unreadNum;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(String unreadNum) {
		this.unreadNum = unreadNum;
	}
}
