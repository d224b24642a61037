/*
 * Plain health class record; every field, including scanNum and time, is a String.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * @Description: 健康课堂
 */
public class HealthClass {
	public String imageUrl;
	public String title;
	public String time;
	public String url;
	public String scanNum;
	public String realname;
	public String uid;
	public String classId;
}
