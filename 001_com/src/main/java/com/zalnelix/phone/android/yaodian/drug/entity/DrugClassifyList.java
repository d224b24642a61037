/*
 * A classify id, picture and name; the inner DrugClassifyRank holds one name.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DrugClassifyList {

	public String classifyId;
	public String classifyPic;
	public String classifyName;
	
	public class DrugClassifyRank {
		public String name;
	}
}
