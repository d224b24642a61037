/*
 * Pairs a doctor id with the doctor's name, both strings starting null.
 */
package com.zalnelix.phone.android.doctor.entity;

import java.io.Serializable;

// 医生
public class Doctor implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id = null;
	public String hdf_name = null;
}
