/*
 * Holds a list of InqueryListEntity items in inqueryList; the getter and setter pass the same list
 * reference through.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

public class InquiryListEntity {
	private List<InqueryListEntity> inqueryList;

	public List<InqueryListEntity> getInqueryList() {
		return inqueryList;
	}

	public void setInqueryList(List<InqueryListEntity> inqueryList) {
		this.inqueryList = inqueryList;
	}

}
