package com.zalnelix.phone.android.pubblico.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

import java.util.ArrayList;

/** The older layer's requests about an app's content: the entries of one of its action lists. */
public class AppBusiness {
	public static final String ACTION_LIST_URL = "http://phone.service.example/yaodian.php?mod=action_list&appid={0}&indexid={1}&itemid={2}&start={3}";

	private static AppBusiness instance;

	public static synchronized AppBusiness getInstance(Context context) {
		if (instance == null) {
			instance = new AppBusiness();
		}
		return instance;
	}

	/** One page of the list from start (waits for the reply: call it off the main thread); null on failure. */
	public ArrayList getActionList(String appId, String indexId, String itemId, int start) {
		String reply = GlobalUtil.getInstance().httpGet(UrlFormatter.format(ACTION_LIST_URL, appId, indexId, itemId, start));
		String code = JsonUtil.getCode(reply);
		return "0".equals(code) || "7".equals(code) ? JsonUtil.getDataList(reply, "list") : null;
	}
}
