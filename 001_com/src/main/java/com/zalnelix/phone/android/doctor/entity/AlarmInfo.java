/*
 * Holds one stored reminder as public string fields: its time, date, open flag, hospital,
 * department, doctor, type, cases and note, plus the three ids. It is Serializable so a reminder
 * can travel as an Intent extra.
 */
package com.zalnelix.phone.android.doctor.entity;

import java.io.Serializable;

public class AlarmInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id =null;
	public String alarm_time = null;
	public String alarm_date = null;
	public String is_open = null;
	public String hospital = null;
	public String departments = null;
	public String doctor = null;
	public String type = null;
	public String cases = null;
	public String note = null;
	
	public String hospital_id =null;
	public String doctor_id = null;
	public String department_id = null;
}
