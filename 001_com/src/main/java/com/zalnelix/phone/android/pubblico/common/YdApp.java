/*
 * Adapts AjaxCallBack requests to the app's HttpClient2: get and post call onStart, then forward
 * success and error to the callback. sendRequest uses GET without params and POST with them.
 * Screen width and height are read once from the system display metrics when the class loads.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.res.Resources;

import com.jalbenia.android.frame.http.AjaxCallBack;
import com.jalbenia.android.frame.http.AjaxParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;

import java.util.Map;

/**
 * What the older screens took from their application: the screen size and requests with afinal callbacks,
 * which the app's HttpClient2 runs (replies on the main thread).
 */
public class YdApp {
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	public static void sendRequest(String url, AjaxCallBack callBack) {
		get(url, callBack);
	}

	public static void sendRequest(String url, AjaxParams params, AjaxCallBack callBack) {
		post(url, params, callBack);
	}

	public static void get(String url, AjaxCallBack callBack) {
		callBack.onStart();
		HttpClient2.get2(url, handOn(callBack));
	}

	public static void post(String url, AjaxParams params, AjaxCallBack callBack) {
		RequestParams form = new RequestParams();
		// The params are copied into a RequestParams form before onStart, so a failure while
		// copying leaves onStart uncalled.
		for (Map.Entry<String, String> e : params.getParams().entrySet()) {
			form.put(e.getKey(), e.getValue());
		}
		callBack.onStart();
		HttpClient2.post2(url, form, handOn(callBack));
	}

	@SuppressWarnings("unchecked")
	private static HttpCallback handOn(final AjaxCallBack callBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				callBack.onSuccess(result);
			}

			@Override
			public void onError(Exception e) {
				// The callback gets the exception and its message, which may be null.
				callBack.onFailure(e, 0, e.getMessage());
			}
		};
	}
}
