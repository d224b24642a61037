/*
 * Pairs a hospital id with its name, both strings that start null.
 */
package com.zalnelix.phone.android.doctor.entity;

import java.io.Serializable;

public class Hospital implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id = null;
	public String hdf_yy_name = null;
}
