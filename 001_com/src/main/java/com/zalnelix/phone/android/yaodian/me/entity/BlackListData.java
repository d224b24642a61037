package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 *  黑名单列表
 * */
public class BlackListData {
	/***
	 *[{uuid:"",//好友UUid
	 * avatar:"",
	 * //用户头像地址
	 *  username:"",//用户名称
	 *  gender:"0"//用户性别 0女 1男}
	 */
	public List<BlackUser> blackList;


}
