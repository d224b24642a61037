/*
 * Profile of a member: name, gender, birthday parts, email, phone, avatar, bound store, personal
 * details and family data. Every value is held as a string except family_info.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class User_Info_Bean {
	public String username; /*用户名*/
	public String gender; /*姓别*/
	public String birthday; /*生日*/
	public String email; /*邮箱*/
	public String birthyear; /*生日*/
	public String birthmonth; /*生日*/
	public String residecity;
	public String avatar; /*头像*/
	public String completion;
	public String is_clerk;
	public String store_id; /*绑定的药店*/
	public String tel; /*手机*/
	public String marry;
	public String profession;
	public String signature;
	public String family_care;
	public String give_birth;
	/**
	 * Each element holds one relative's name and birthday.
	 */
	public FamilyMemberBean[] family_info;

	
}
