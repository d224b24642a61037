/*
 * Wraps a list of Category entries under the categoryList field.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CategoryListData {
	public List<Category> categoryList;

}
