/*
 * Holds the list of FocusList entries, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class FocusListData {
	public List<FocusList> focusList; // 关注列表
}
