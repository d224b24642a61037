/*
 * Turns the reply of a list request into a single rows() call that subclasses implement.
 */
package com.zalnelix.phone.android.yaodian.helper;

import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;

import java.util.ArrayList;

/**
 * The reply of an older list request (sendRequest): its rows (data.list) go to rows(); an empty list when the server
 * has none (code 7), null when the request failed.
 */
public abstract class RowsReply extends AjaxCallBack<String> {

	@Override
	public void onSuccess(String reply) {
		String code = JsonUtil.getCode(reply);
		// Any other code, including one getCode cannot read, gives null, the same as a failed
		// request. So rows() cannot tell a server error from a network failure.
		rows("0".equals(code) || "7".equals(code) ? JsonUtil.getDataList(reply, "list") : null);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		rows(null);
	}

	protected abstract void rows(ArrayList rows);
}
