/*
 * Wraps a single list of ClassifyList entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class ClassifyListData {
	public List<ClassifyList> classifyList;
}
