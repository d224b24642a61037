/*
 * Plain holder for one checked person: all four values, age included, are kept as strings exactly
 * as given.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * A person the user checks for (self-check or tests), as find/addAssayPerson adds one: how the
 * person is called, gender and age.
 */
public class AutognosisPersonInfo {
	public String id;
	public String personCall;
	public String gender;
	public String age;
}
