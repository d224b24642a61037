/*
 * Forwards the launch screen's GET requests to GlobalUtil's shared httpGet and returns its text
 * unchanged.
 */
package com.zalnelix.phone.android.launch.util;

import com.zalnelix.phone.android.pull.util.GlobalUtil;

/** The launch screen's requests: a GET's reply as text (null on failure). */
public class HttpConnector {

	public static String getStringFromUrl(String url) {
		return GlobalUtil.getInstance().httpGet(url);
	}
}
