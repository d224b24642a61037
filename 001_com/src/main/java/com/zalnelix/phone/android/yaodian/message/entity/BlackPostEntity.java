/*
 * Holds a list of PostComment items in blackList; the getter and setter pass the same list
 * reference through.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

public class BlackPostEntity {
	private List<PostComment> blackList;

	public List<PostComment> getBlackList() {
		return blackList;
	}

	public void setBlackList(List<PostComment> blackList) {
		this.blackList = blackList;
	}
}
