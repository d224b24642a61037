/*
 * Name and birthday of one family member, both kept as plain strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class FamilyMemberBean {

	public String name;// 名字
	public String birthday;// 生日
}
