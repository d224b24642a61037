package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseInfoList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.List;

/**
 * Handles the response to one disease search (SymptomEncyclopediaFragment) or symptom search
 * (SymptomEncyclopediaFragment2). It keeps the keyword and mode so the dialog and the retry can
 * reuse them.
 */
class SearchCallback extends HttpCallback {
    final SymptomEncyclopediaFragment fragment;

    final int mode;

    final String keyword;

    final int searchType;

    final SymptomEncyclopediaFragment2 symptomFragment;

    SearchCallback(SymptomEncyclopediaFragment fragment, int mode, String keyword) {
        this.fragment = fragment;
        this.mode = mode;
        this.keyword = keyword;
        this.searchType = mode;
        this.symptomFragment = null;
    }

    SearchCallback(SymptomEncyclopediaFragment2 fragment, int searchType, String keyword) {
        this.fragment = null;
        this.symptomFragment = fragment;
        this.searchType = searchType;
        this.mode = searchType;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String s) {
        if (symptomFragment != null) {
            onSymptomSuccess(s);
            return;
        }
        fragment.hideLoading();
        DiseaseInfoList infoList = JsonResponseParser.isOk(s)
                ? JsonResponseParser.parse(s, DiseaseInfoList.class) : null;
        if (infoList != null && infoList.diseaseList != null && infoList.diseaseList.size() > 0) {
            fragment.diseaseResults.clear();
            fragment.diseaseResults.addAll(infoList.diseaseList);
            fragment.diseaseSearchAdapter.notifyDataSetChanged();
        } else {
            // A response that fails isOk, or holds no diseases, clears the results. Only Enter
            // searches (mode 0) then offer to switch to global search; typing searches just show
            // the empty list.
            fragment.diseaseResults.clear();
            fragment.diseaseSearchAdapter.notifyDataSetChanged();

            ConfirmDialog dialog = new ConfirmDialog(fragment.context);
            if (mode == 0) {
                dialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的疾病，是否切换到全局搜索？"));
                dialog.setOnConfirmListener(new SearchSwitchListener(
                        SearchCallback.this));
                dialog.show();
            }

        }
    }

    @Override
    public void onError(Exception e) {
        if (symptomFragment != null) {
            // The retry reruns the same keyword and searchType.
            symptomFragment.showNetworkError(new RetrySearchListener(this));
            return;
        }
        // Retry repeats the same keyword and mode.
        fragment.showNetworkError(new RetryListener(SearchCallback.this));
    }

    private void onSymptomSuccess(String result) {
        symptomFragment.hideLoading();
        SymptomListData data = JsonResponseParser.isOk(result)
                ? JsonResponseParser.parse(result, SymptomListData.class) : null;//json解析
        if (data != null && data.symptomList != null && data.symptomList.size() > 0) {
            symptomFragment.symptomResults.clear();
            symptomFragment.symptomResults.addAll(data.symptomList);
            symptomFragment.symptomSearchAdapter.notifyDataSetChanged();
        } else {
            // A failed response, or one without symptoms, clears the results. The dialog appears
            // only for type 0 (Enter) searches, so searches started by typing never open it.
            symptomFragment.symptomResults.clear();
            symptomFragment.symptomSearchAdapter.notifyDataSetChanged();

            ConfirmDialog confirmDialog = new ConfirmDialog(symptomFragment.context);
            if (searchType == 0) {
                confirmDialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的症状，是否切换到全局搜索？"));
                confirmDialog.setConfirmListener(new SwitchToGlobalSearchListener(this));
                confirmDialog.show();
            }

        }
    }
}
