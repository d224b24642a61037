/*
 * Sign-in history: a list of records giving content, expiry, points and time.
 */
package com.zalnelix.phone.android.yaodian.integral.entity;

import java.util.List;

public class SignInRecord {

	public List<RecordInfo> list;

	public static class RecordInfo {
		public String content;      // 内容
		public String expireTime;   // 到期时间
		public String jifen;        // 到期积分
		public String addTime;      // 日期
	}
}
