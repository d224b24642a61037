/*
 * Holds an ArrayList of DepartmentTag entries plus an OtherDepartment wrapper whose single string
 * is also named otherSections.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.ArrayList;

public class DepartmentTagEntity {

	/**
	 * 科室信息
	 */
	public ArrayList<DepartmentTag> chemistSectionsList;

	public OtherDepartment otherSections;

	public class OtherDepartment {

		public String otherSections;
	}

}
