/*
 * Takes msg_content from the reply's data map and passes it to show. Missing or whitespace-only
 * content is ignored, so the text from the list stays.
 */
package com.zalnelix.phone.android.yaodian.helper;

import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;

/**
 * The reply of a station message's detail (mod=station_msg_detail, which also marks it read): its
 * text, when it has one, replaces what the message list passed.
 */
public abstract class MessageDetailCallback extends AjaxCallBack<String> {

	@Override
	public void onSuccess(String reply) {
		Object content = JsonUtil.getDataMap(reply).get("msg_content");
		if (content != null && String.valueOf(content).trim().length() > 0) {
			show(String.valueOf(content));
		}
	}

	protected abstract void show(String content);
}
