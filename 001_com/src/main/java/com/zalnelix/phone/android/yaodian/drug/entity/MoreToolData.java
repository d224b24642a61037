/*
 * Wraps a list of RelationToolList entries under relationTool.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MoreToolData.java<br>
 */
public class MoreToolData {

	public List<RelationToolList> relationTool;

}
