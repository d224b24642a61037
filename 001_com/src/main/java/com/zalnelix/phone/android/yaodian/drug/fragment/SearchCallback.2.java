package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.List;

/**
 * Handles one search response. It keeps the fragment so it can update the fragment's shared result
 * list and adapter, and keeps the keyword and type for retries and the dialog.
 */
class SearchCallback extends HttpCallback {
    final int searchType;
    final String keyword;
    final SymptomEncyclopediaFragment2 fragment;

    SearchCallback(SymptomEncyclopediaFragment2 fragment, int searchType, String keyword) {
        this.fragment = fragment;
        this.searchType = searchType;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String result) {
        fragment.hideLoading();
        if (JsonResponseParser.isOk(result)) {
            SymptomListData data = JsonResponseParser.parse(result, SymptomListData.class);//json解析
            List<SymptomInfo> symptomList = data.symptomList;
            // A successful response with a null or empty list changes nothing, so earlier results
            // stay on screen.
            if (symptomList != null && symptomList.size() > 0) {
                fragment.symptomResults.clear();
                fragment.symptomResults.addAll(data.symptomList);
                fragment.symptomSearchAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed response clears the results. The dialog appears only for type 0 (Enter)
            // searches, so searches started by typing never open it.
            fragment.symptomResults.clear();
            fragment.symptomSearchAdapter.notifyDataSetChanged();

            ConfirmDialog confirmDialog = new ConfirmDialog(fragment.context);
            if (searchType == 0) {
                confirmDialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的症状，是否切换到全局搜索？"));
                confirmDialog.setConfirmListener(new SwitchToGlobalSearchListener(this));
                confirmDialog.show();
            }

        }
    }

    @Override
    public void onError(Exception e) {
        // The retry reruns the same keyword and searchType.
        fragment.showNetworkError(new RetrySearchListener(this));
    }
}
