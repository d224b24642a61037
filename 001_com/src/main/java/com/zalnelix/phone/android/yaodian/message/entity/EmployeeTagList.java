/*
 * Holds a list of EmployeeTag items in tagList; the getter and setter pass the same reference
 * through.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

public class EmployeeTagList {

	private List<EmployeeTag> tagList;

	public List<EmployeeTag> getTagList() {
		return tagList;
	}

	public void setTagList(List<EmployeeTag> tagList) {
		this.tagList = tagList;
	}

}
