package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.ChooseDrugData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

/**
 * Fills the activity's list from a search response. It keeps the keyword so a retry repeats the
 * same search.
 */
class SearchCallback extends HttpCallback {

	final ChooseDrugActivity activity;
	final String keyword;

	SearchCallback(ChooseDrugActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onSuccess(String t) {
		activity.hideLoading();

		if (JsonResponseParser.isOk(t)) {
			ChooseDrugData searchResult = JsonResponseParser.parse(t,
					ChooseDrugData.class);
			
			// A missing or empty result leaves the previous list and its visibility as they were.
			if (searchResult.drugList!=null&&searchResult.drugList.size()>0) {
				activity.resultLayout.setVisibility(View.VISIBLE);
				// Cleared and refilled in place because the adapter was built on this same list
				// object.
				activity.drugList.clear();
				activity.drugList.addAll(searchResult.drugList);
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// Code "7" and every other error code both show the no-data view.
			if(JsonResponseParser.getCode(t).equals("7")){
				activity.showNoData();
			}else {
				activity.showNoData();
			}
		}
	}

	@Override
	public void onError(Exception error) {
		activity.showNetworkError(new RetryListener(this));
	}

}
