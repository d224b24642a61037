/*
 * Holds the list of MyFans entries, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class MyFansData {
	public List<MyFans> fansList; // 粉丝列表
}
