/*
 * Wraps a single list of BodyPartsList entries, which stays null until assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BodyPartsListData {
	public List<BodyPartsList> bodyPartsList;
}
