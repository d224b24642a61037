/*
 * Serializable holder for one user's id, name, password, login flag and pid; uid, upw and pid
 * start null, uname is set to null, and login starts false.
 */
package com.zalnelix.phone.android.yaodian.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户id
	 */
	public String uid;
	/**
	 * 用户名
	 */
	public String uname = null;
	/**
	 * 登录密码
	 */
	public String upw;
	/**
	 * 是否登录成功
	 */
	public boolean login = false;

	public String pid;

}
