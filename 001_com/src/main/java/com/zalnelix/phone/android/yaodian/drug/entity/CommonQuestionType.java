/*
 * Groups CommonQuestion entries under one type id and type name.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class CommonQuestionType {
	public String typeId;
	public String typeName;

	public List<CommonQuestion> list;
}
