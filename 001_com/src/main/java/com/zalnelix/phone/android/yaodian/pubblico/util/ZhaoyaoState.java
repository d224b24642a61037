/*
 * Returns true only when the "hasZhaoyao" preference is exactly the string "1"; null and any other
 * value give false.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

public class ZhaoyaoState {
	public static boolean hasZhaoyao() {
		String stateString = PrefsUtils.getString2("hasZhaoyao");
		if ("1".equals(stateString)) {//有找药
			return true;
		} else {
			return false;
		}
	}
}
