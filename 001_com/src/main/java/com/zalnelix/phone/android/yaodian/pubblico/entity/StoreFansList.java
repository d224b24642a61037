/*
 * Has only getters. fansNum is kept as a string and is null until filled.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * The count of new followers of one store.
 */
public class StoreFansList {
	private String storeId;
	private String fansNum;

	public String getStoreId() {
		return storeId;
	}

	public String getFansNum() {
		return fansNum;
	}
}
