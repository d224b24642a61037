package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.List;

/**
 * Handles the response to one disease search. It keeps the keyword and mode so the dialog and the
 * retry can reuse them.
 */
class SearchCallback extends HttpCallback {
    final SymptomEncyclopediaFragment fragment;

    final int mode;

    final String keyword;

    SearchCallback(SymptomEncyclopediaFragment fragment, int mode, String keyword) {
        this.fragment = fragment;
        this.mode = mode;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String s) {
        fragment.hideLoading();
        if (JsonResponseParser.isOk(s)) {
            DiseaseInfoList infoList = JsonResponseParser.parse(s, DiseaseInfoList.class);
            List<DeseaseInfo> newDiseaseResults = infoList.diseaseList;
            // A null or empty result list leaves the previous results on screen unchanged.
            if (newDiseaseResults != null && newDiseaseResults.size() > 0) {
                fragment.diseaseResults.clear();
                fragment.diseaseResults.addAll(infoList.diseaseList);
                fragment.diseaseSearchAdapter.notifyDataSetChanged();
            }


        } else {
            // A response that fails isOk clears the results. Only Enter searches (mode 0) then
            // offer to switch to global search; typing searches just show the empty list.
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
        // Retry repeats the same keyword and mode.
        fragment.showNetworkError(new RetryListener(SearchCallback.this));
    }
}
