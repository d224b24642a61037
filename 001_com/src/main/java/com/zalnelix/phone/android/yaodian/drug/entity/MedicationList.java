/*
 * Describes one class entry by id, name, description, picture and URL.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: MedicationList.java<br>
 */
public class MedicationList {

	public String classId;
	public String className;
	public String description;
	public String classPic;
	public String classUrl; 

}
