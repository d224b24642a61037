/*
 * Wraps a single list of BigOfficeList groups.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DepartmentData {
	public List<BigOfficeList> bigOfficeList;
	 	
}
