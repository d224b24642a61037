/*
 * Gson reads the JSON key data into the departmentEntity list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentEntityList {
	@SerializedName("data")
	public List<DepartmentEntity> departmentEntity;
}
