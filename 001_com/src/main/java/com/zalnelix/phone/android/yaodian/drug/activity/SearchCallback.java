/*
 * Handles the response to a search started by DrugClassifyActivity.searchDrugs. Results replace
 * the activity's searchResults in place, and the adapter is notified. With no results, the list is
 * cleared; for an Enter search (type 0) a dialog offers to switch to global search. On error a
 * network-error view retries with this callback's activity, keyword and type.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.drug.entity.DrugSearchResultData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

class SearchCallback extends HttpCallback {
    final DrugClassifyActivity activity;
    final int type;
    final String keyword;

    SearchCallback(DrugClassifyActivity activity, int type, String keyword) {
        this.activity = activity;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideLoading();

        // Parsing is tried only for an OK response, so a non-OK response is handled as no results.
        DrugSearchResultData sData = JsonResponseParser.isOk(result)
                ? JsonResponseParser.parse(result, DrugSearchResultData.class) : null;
        // An OK response with a null or empty list also counts as no results.
        if (sData != null && sData.getDrugList() != null && sData.getDrugList().size() > 0) {
            activity.searchResults.clear();
            activity.searchResults.addAll(sData.getDrugList());
            activity.searchAdapter.notifyDataSetChanged();
        } else {
            // 搜索没有结果
            activity.searchResults.clear();
            activity.searchAdapter.notifyDataSetChanged();
            // Searches made while typing (type 1) clear the list silently.
            if (type == 0) {
                // 回车时提示
                ConfirmDialog confirmDialog = new ConfirmDialog(activity.context);
                confirmDialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关药品，是否切换到全局搜索？"));
                confirmDialog.setConfirmListener(new SwitchToGlobalSearchListener(this));
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        activity.showNetworkError(new RetrySearchListener(this));
    }
}
