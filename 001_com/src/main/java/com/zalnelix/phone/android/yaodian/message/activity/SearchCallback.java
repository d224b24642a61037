/*
 * Handles a search reply for SearchPharmacistActivity by writing straight into its fields. On an
 * ok reply it stores the parsed MultiSearchResultData. If VList has entries, it builds a
 * MasterResultAdapter with the keyword and the activity's drugDetailInfo, shows resultList and
 * hides originLayout; otherwise it shows the no-data state. On a request error it passes a
 * RetryClickListener built from this callback to showNetworkError.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

import com.zalnelix.phone.android.yaodian.drug.adapter.MasterResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

class SearchCallback extends HttpCallback {

    final SearchPharmacistActivity activity;
    final String keyword;

    SearchCallback(SearchPharmacistActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String resultJson) {
        // The loading dialog is dismissed before the reply is checked, on every success path.
        LoadingDialog.dismissLoading();
        if (JsonResponseParser.isOk(resultJson)) {
            MultiSearchResultData data = JsonResponseParser.parse(resultJson, MultiSearchResultData.class);
            // Stored even when data is null or VList is empty.
            activity.searchResult = data;
            if (data != null && data.VList != null && data.VList.size() > 0) {
                activity.masterAdapter = new MasterResultAdapter(activity.activity, data.VList,
                        keyword, activity.drugDetailInfo);
                activity.resultList.setAdapter(activity.masterAdapter);
                activity.resultList.setVisibility(View.VISIBLE);
                activity.originLayout.setVisibility(View.GONE);
                activity.hideLoading();
            } else {
                activity.showNoData();
            }
        } else {
            // On a failed reply only code "7" changes the screen; any other code leaves it as it
            // was.
            if (JsonResponseParser.getCode(resultJson).equals("7")) {
                activity.showNoData();
            }
        }
    }

    @Override
    public void onError(Exception error) {
        LoadingDialog.dismissLoading();
        activity.showNetworkError(new RetryClickListener(this));
    }
}
