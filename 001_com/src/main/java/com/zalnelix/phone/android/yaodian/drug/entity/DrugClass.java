/*
 * A drug subclass id and name, both strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DrugClass {
	// 药品子分类id
	public String drugClassId;
	// 药品子分类名称
	public String drugClassName;
}
