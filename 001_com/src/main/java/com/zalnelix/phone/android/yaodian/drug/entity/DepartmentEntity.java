/*
 * A department and its child departments, filled by the setters or directly; secondDepartment
 * stays null until set, so readers must allow a department with no list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * A department (科室) with the departments under it, as DepartmentEntityList holds them.
 */
public class DepartmentEntity {
	public String id;
	public String name;
	public List<SecondDepartment> secondDepartment;

	public void setName(String name) {
		this.name = name;
	}

	public void setSecondDepartment(List<SecondDepartment> secondDepartment) {
		this.secondDepartment = secondDepartment;
	}
}
