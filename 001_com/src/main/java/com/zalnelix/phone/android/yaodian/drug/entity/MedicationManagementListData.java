/*
 * Wraps the list of MedicationManagementList entries in one field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MedicationManagementListData.java<br>
 */
public class MedicationManagementListData {
	public List<MedicationManagementList> medicationManagementList;

}
