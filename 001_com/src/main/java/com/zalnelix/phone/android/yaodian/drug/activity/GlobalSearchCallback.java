/*
 * Handles the reply to searchGlobal. An ok reply whose dataInfo type is one of the listed codes
 * opens that page through ActivityLauncher, sets dataHandled and stops, but only if no page has
 * been opened since the activity last resumed. Any other ok reply, or a reply with code "7", hides
 * the suggestions and continues with searchNearby using the same keyword and category. Other codes
 * do nothing, and a network error shows a retry view that calls searchGlobal again.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

class GlobalSearchCallback extends HttpCallback {

	final GlobalSearchActivity activity;
	final String keyword;
	final String category;

	GlobalSearchCallback(GlobalSearchActivity activity, String keyword,
			String category) {
		this.activity = activity;
		this.keyword = keyword;
		this.category = category;
	}

	@Override
	public void onSuccess(final String response) {
		if (JsonResponseParser.isOk(response)) {
			GlobalSearchData globalData = JsonResponseParser.parse(response,
					GlobalSearchData.class);
			// dataHandled makes sure only one direct page opens per resume, even when several
			// searchGlobal replies arrive before the user comes back. A dataType outside the list
			// falls through to searchNearby.
			if (globalData.dataInfo != null && !activity.dataHandled) {
				// 能直接对应到某个页面的类型直接打开该页面
				switch (globalData.dataInfo.dataType) {
				case "21":
				case "5":
				case "6":
				case "7":
				case "8":
				case "9":
				case "10":
				case "11":
				case "12":
				case "13":
				case "14":
				case "15":
				case "16":
				case "17":
				case "18":
				case "19":
				case "20":
				case "1":
				case "2":
				case "drugStore":
				case "hospital":
				case "3":
				{
					ActivityLauncher.openByCategory(activity.activity,
							 globalData.dataInfo.dataName, globalData.dataInfo.dataId,
							 globalData.dataInfo.dataType, globalData.dataInfo.synonymName,
								globalData.dataInfo);
					activity.dataHandled = true;
					return;
				}
				default:
					break;
				}
			}
			activity.hideRelateLayout();
			activity.searchNearby(keyword, category);
		} else if (JsonResponseParser.getCode(response).equals("7")) {
			activity.hideRelateLayout();
			activity.searchNearby(keyword, category);
		}
	}

	@Override
	public void onError(Exception ex) {
		activity.showNetworkError(new GlobalSearchRetryListener(this));
	}
}
