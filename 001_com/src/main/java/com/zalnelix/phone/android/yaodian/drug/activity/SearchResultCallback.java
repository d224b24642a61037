package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

/**
 * Applies one search response to the activity's views. It keeps the keyword so a retry can repeat
 * the same search.
 */
class SearchResultCallback extends HttpCallback {
    final DrugManageSearchActivity searchActivity;
    final String keyword;

    SearchResultCallback(DrugManageSearchActivity activity, String keyword) {
        super();
        this.searchActivity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String body) {
        LogUtils.w("=====搜索到结果" + keyword);
        searchActivity.hideLoading();
        if (JsonResponseParser.isOk(body)) {
            SearchListData result = JsonResponseParser
                    .parse(body,
                            SearchListData.class);
            // Only a non-empty list replaces the shown results. An OK response with no drugs
            // leaves the previous ones visible.
            if (null != result.drugList && result.drugList.size() > 0) {
                searchActivity.drugList.clear();
                searchActivity.drugList.addAll(result.drugList);
                searchActivity.drugAdapter.notifyDataSetChanged();
                searchActivity.relateLayout.setVisibility(View.VISIBLE);
                searchActivity.relateWordList.setVisibility(View.VISIBLE);
            }
        } else {
            // Codes "7" and "1" both switch to the no-result view; any other code leaves the views
            // as they are.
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
        // A failure while online is shown as no result. Offline, it shows the network error with a
        // retry.
        if (NetworkUtils.isNetworkAvailable(searchActivity.activity)) {
            searchActivity.noResultView.setVisibility(View.VISIBLE);
            searchActivity.addLine.setVisibility(View.GONE);
        } else {
            searchActivity.showNetworkError(new SearchRetryListener(this));
        }
    }
}
