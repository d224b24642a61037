/*
 * Groups one day's browsing records into four arrays: drugs, pharmacies, doctors and hospitals.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class MybrowseBean {
	public String day; 
	public MybrowseDetailBean[] drug_data; /*药品数据*/
	public MybrowseDetailBean[] pharmacy_data;
	public MybrowseDetailBean[] doctor_data;
	public MybrowseDetailBean[] hospital_data;

}
