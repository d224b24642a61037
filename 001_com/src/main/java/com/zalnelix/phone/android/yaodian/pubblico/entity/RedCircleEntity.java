/*
 * markList starts as an empty list and has no setter; markInfo is null until it is set.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.util.ArrayList;

/**
 * The red-dot data of store/markRed: the version of each marked section and the counts.
 */
public class RedCircleEntity {
	private ArrayList<MarkList> markList = new ArrayList<MarkList>();
	private MarkInfo markInfo;

	public ArrayList<MarkList> getMarkList() {
		return markList;
	}

	public MarkInfo getMarkInfo() {
		return markInfo;
	}

	public void setMarkInfo(MarkInfo markInfo) {
		this.markInfo = markInfo;
	}
}
