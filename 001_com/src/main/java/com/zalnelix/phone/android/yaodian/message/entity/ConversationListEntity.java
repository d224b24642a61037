/*
 * A plain bean with a getter and a setter for each field. Every value is a string, the time and
 * the unread count included, so callers convert them before comparing or counting.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * One row of the IM conversation list: the IM user id, name and avatar of the other side, the last
 * message, its time and the unread count; saved as an RYIUser by MessageDb.saveConversations.
 */
public class ConversationListEntity {
	private String uuid;
	private String name;
	private String avatarPath;
	private String content;
	private String time;
	/**
	 * Kept as text, so a count such as "3" must be parsed with Integer.parseInt before any
	 * arithmetic.
	 */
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
