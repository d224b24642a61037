/*
 * Maps the user lookup reply onto a list of small records. Each entry carries its own
 * rongCloudUid, which lets a caller pair it with the id it asked for without relying on list
 * order.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * Reply of userAvatarUsernameUrl: the name and avatar of each IM user id asked for.
 */
public class LittleUserInfoEntity {
	/**
	 * Null when the reply has no userList, so check before iterating.
	 */
	private List<LittleUserInfo> userList;

	public List<LittleUserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<LittleUserInfo> userList) {
		this.userList = userList;
	}

	public static class LittleUserInfo {
		private String rongCloudUid;
		private String username;
		private String avatar;

		public String getRongCloudUid() {
			return rongCloudUid;
		}

		public void setRongCloudUid(String rongCloudUid) {
			this.rongCloudUid = rongCloudUid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
