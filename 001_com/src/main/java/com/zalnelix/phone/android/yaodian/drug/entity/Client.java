package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class Client {
	public List<ClientInfo> clientList;

	public static class ClientInfo {
		public String groupName;
		public List<GroupClient> groupClientList;
	}

	/**
	 * A static nested class, like ClientInfo. Every field is a string, including age and the 0/1
	 * flags isZy and isVip.
	 */
	public static class GroupClient {
		public String clientId;// 用户id
		public String username;// 用户名
		public String age;// 年龄
		public String sex;// 性别
		public String group;// 1血糖2血压3孕期
		public String avatar;// 头像
		public String color;// 分组图标颜色
		public String isZy;// 是否启用众圆卫管 0否 1是
		public String isVip;// 是否是vip 0否 1是
		public String telephone;// 电话号码
	}
}
