/*
 * Pairs a department id with its name, both strings that start null.
 */
package com.zalnelix.phone.android.doctor.entity;

import java.io.Serializable;

//  科室
public class Department implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id = null;
	public String hdf_ks_name = null;
}
