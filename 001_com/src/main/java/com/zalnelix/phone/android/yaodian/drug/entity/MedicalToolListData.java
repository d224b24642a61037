/*
 * Wraps a list of MedicalToolList entries in one field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MedicalToolListData.java<br>
 */
public class MedicalToolListData {

	public List<MedicalToolList> medicalToolList;

}
