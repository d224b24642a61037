/*
 * The callback serves two callers, and which constructor was used decides the path. A non-null
 * GlobalSearchActivity routes success to onGlobalSuccess, which stores the parsed data on that
 * activity and shows grouped results or a no-result view. Otherwise the response fills
 * DrugManageSearchActivity's drugList and toggles its list and no-result views. On error, the
 * global path offers a retry. The drug path shows the no-result view when the network is up and a
 * retry screen when it is not. The retry repeats the search with the stored keyword.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

/**
 * Applies one search response to the activity's views. It keeps the keyword so a retry can repeat
 * the same search. Made for DrugManageSearchActivity (a drug list) or for GlobalSearchActivity
 * (grouped results: it shows them, or shows the no-result view with or without self-check).
 */
class SearchResultCallback extends HttpCallback {
    /**
     * Each constructor sets exactly one of searchActivity and activity, leaving the other null.
     * onSuccess and onError use that to choose a path.
     */
    final DrugManageSearchActivity searchActivity;
    final String keyword;
	final GlobalSearchActivity activity;
	final String category;

    SearchResultCallback(DrugManageSearchActivity activity, String keyword) {
        super();
        this.searchActivity = activity;
        this.keyword = keyword;
        this.activity = null;
        this.category = null;
    }

	SearchResultCallback(GlobalSearchActivity activity, String keyword,
			String category) {
		this.searchActivity = null;
		this.activity = activity;
		this.keyword = keyword;
		this.category = category;
	}

    @Override
    public void onSuccess(String body) {
        if (activity != null) {
            onGlobalSuccess(body);
            return;
        }
        LogUtils.w("=====搜索到结果" + keyword);
        searchActivity.hideLoading();
        if (JsonResponseParser.isOk(body)) {
            SearchListData result = JsonResponseParser
                    .parse(body,
                            SearchListData.class);
            // A null or empty drug list changes nothing, so the previous results stay visible.
            if (null != result.drugList && result.drugList.size() > 0) {
                searchActivity.drugList.clear();
                searchActivity.drugList.addAll(result.drugList);
                searchActivity.drugAdapter.notifyDataSetChanged();
                searchActivity.relateLayout.setVisibility(View.VISIBLE);
                searchActivity.relateWordList.setVisibility(View.VISIBLE);
            }
        } else {
            // Codes "7" and "1" are handled the same way: the list hides and the no-result view
            // with its add link shows. Any other code leaves the views as they are.
            if (JsonResponseParser.getCode(body).equals("7")) {
                searchActivity.relateLayout.setVisibility(View.GONE);
                searchActivity.relateWordList.setVisibility(View.GONE);
                searchActivity.noResultView.setVisibility(View.VISIBLE);
                searchActivity.addLine.setVisibility(View.GONE);
            } else if (JsonResponseParser.getCode(body).equals("1")) {
                searchActivity.relateLayout.setVisibility(View.GONE);
                searchActivity.relateWordList.setVisibility(View.GONE);
                searchActivity.noResultView.setVisibility(View.VISIBLE);
                searchActivity.addLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (activity != null) {
            // 网络异常
            activity.showNetworkError(new SearchResultRetryListener(this));
            return;
        }
        // With the network up, a failed request is shown as "no result" so the user can still add
        // a drug by hand. Without it, a retry screen appears.
        if (NetworkUtils.isNetworkAvailable(searchActivity.activity)) {
            searchActivity.hideLoading();
            searchActivity.noResultView.setVisibility(View.VISIBLE);
            searchActivity.addLine.setVisibility(View.GONE);
        } else {
            searchActivity.showNetworkError(new SearchRetryListener(this));
        }
    }

	private void onGlobalSuccess(final String response) {
		// 加载成功
		if (JsonResponseParser.isOk(response)) {
			// 隐藏loading
			activity.hideLoading();
			activity.globalData = JsonResponseParser.parse(response, GlobalSearchData.class);
			// Grouped results are shown only if there is at least one. Otherwise the no-result
			// view is shown, and isAutognosis equal to "1" passes true to showNoResult.
			if (activity.globalData.searchResultList != null &&activity.globalData.searchResultList.size() >0) {
				activity.showGlobalResult(activity.globalData);
			}else {
				if (!StringUtils.isEmpty(activity.globalData.isAutognosis) && "1".equals(activity.globalData.isAutognosis)) {
					activity.showNoResult(keyword, category, true);
				}else {
					activity.showNoResult(keyword, category, false);
				}
			}

		}  else if (JsonResponseParser.getCode(response).equals("7")) {
				activity.showNoResult(keyword, category, false);
				AnalyticsTracker.onEventNoop(activity.context, "未响应搜索词",  keyword);
		}
		
	}
}
