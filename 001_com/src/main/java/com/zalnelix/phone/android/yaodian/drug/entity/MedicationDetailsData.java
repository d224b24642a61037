/*
 * Wraps one MedicationDetails object in the medicationDetails field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: MedicationDetailsData.java<br>
 */
public class MedicationDetailsData {

	public MedicationDetails medicationDetails;

}
