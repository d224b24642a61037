package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

/**
 * Handles grouped results: it shows them, or shows the no-result view with or without self-check.
 */
class SearchResultCallback extends HttpCallback {

	final GlobalSearchActivity activity;
	final String keyword;
	final String category;
	SearchResultCallback(GlobalSearchActivity activity, String keyword,
			String category) {
		this.activity = activity;
		this.keyword = keyword;
		this.category = category;
	}

	@Override
	public void onSuccess(final String response) {
		// 加载成功
		if (JsonResponseParser.isOk(response)) {
			// 隐藏loading
			activity.hideLoading();
			// Kept on the activity because the self-check button in showNoResult reads globalData
			// later.
			activity.globalData = JsonResponseParser.parse(response, GlobalSearchData.class);
			if (activity.globalData.searchResultList != null &&activity.globalData.searchResultList.size() >0) {
				activity.showGlobalResult(activity.globalData);
			}else {
				// isAutognosis equal to "1" offers self-check when there are no results.
				if (!StringUtils.isEmpty(activity.globalData.isAutognosis) && "1".equals(activity.globalData.isAutognosis)) {
					activity.showNoResult(keyword, category, true);
				}else {
					activity.showNoResult(keyword, category, false);
				}
			}

		}  else if (JsonResponseParser.getCode(response).equals("7")) {
				// Loading stays visible here until the employee list reply hides it; the keyword
				// is also logged as unanswered.
				activity.showNoResult(keyword, category, false);
				AnalyticsTracker.onEventNoop(activity.context, "未响应搜索词",  keyword);
		}
		
	}

	@Override
	public void onError(Exception ex) {
		// 网络异常
		activity.showNetworkError(new SearchResultRetryListener(this));
	}
}
