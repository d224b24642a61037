/*
 * Lists first-level lab-test indicators fetched from the server and falls back to a file cache
 * keyed by the request URL when the request fails. Tapping an indicator opens its second-level
 * screen. A search box above the list runs a server search after every text change and again on
 * Enter, showing matches in a separate list that opens a detail web page. Live searches pass 1 as
 * the no-data flag and Enter passes 0, and only the 0 path offers to switch to global search when
 * nothing matches. SearchResultCallback drops any response whose keyword no longer matches the
 * box, so only the latest query fills the shared searchResults list.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.TestIndicatorSecondActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchIndicatorAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.TestIndicatorAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsList;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsTwoList;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorSecondData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 化验指标说明
 */
public class IndicatorDescriptionFragment extends BaseFragment {

    private ListView testIndicatorListView;
    private TestIndicatorAdapter testIndicatorAdapter; // 化验指标适配器
    /**
     * Backing list for testIndicatorAdapter; initData replaces its contents in place and the item
     * click indexes into it.
     */
    private List<InspectsList> inspectsList = new ArrayList<>();

    private EditText searchEditText;
    private View searchLayoutParent;

    /**
     * Shared by every SearchIndicatorAdapter that performSearch creates, so results survive the
     * adapter being replaced.
     */
    List<InspectsTwoList> searchResults = new ArrayList<>();
    private ListView searchResultListView;
    SearchIndicatorAdapter searchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up every view from this root, so it must run after inflation.
        rootView = inflater.inflate(R.layout.fragment_indicator, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        testIndicatorListView = (ListView) view.findViewById(R.id.lv_testindicator);
        testIndicatorAdapter = new TestIndicatorAdapter(getActivity(), inspectsList);
        testIndicatorListView.setAdapter(testIndicatorAdapter);
        testIndicatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Records the tap under the indicator's name, then passes its id and name to
                    // the second-level screen; an exception such as a bad index is printed and the
                    // tap is ignored.
                    AnalyticsTracker.onEventNoop(context, "化验指标一级点击量",inspectsList.get(position).name);
                    Intent intent = new Intent(context, TestIndicatorSecondActivity.class);
                    intent.putExtra("id", inspectsList.get(position).dataId);
                    intent.putExtra("name", inspectsList.get(position).name);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 搜索框
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles Enter only on key-down so one press does not search twice; a search
                // returns true to consume the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                        // Flag 0 marks a deliberate search, so an empty result may offer the
                        // switch to global search.
                        performSearch(searchEditText.getText().toString().trim(), 0);
                        KeyboardUtils.hideKeyboard(getActivity());
                        return true;
                    } else {
                        // Hides the keyboard in both branches, and a rejected entry shows a toast
                        // instead of searching.
                        ToastUtils.show("搜索内容不能为空");
                        KeyboardUtils.hideKeyboard(getActivity());
                        return false;
                    }
                }
                return false;
            }
        });
        searchEditText.setHint("请输入化验指标");

        // 搜索结果列表
        searchLayoutParent = view.findViewById(R.id.search_layout_parent);
        searchResultListView = (ListView) view.findViewById(R.id.list_search);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AnalyticsTracker.onEventNoop(context, "化验指标二级点击量",searchResults.get(position).name);
                    // Opens the result as a shareable web page whose URL is signed with the item's
                    // dataId, with its intro as the description.
                    ActivityLauncher.openShareWeb(context, searchResults.get(position).name,
                            ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, searchResults.get(position).dataId),
                            "",searchResults.get(position).intro);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void initData() {
        // The signed URL also serves as the cache key, so the cache write on success and the read
        // on failure must build it the same way.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getInspectsListUrl);
        showLoading();
        LogUtils.e("url=" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // Only responses that pass the success check are cached, so a failed response
                    // never overwrites a good copy.
                    new FileCache().saveToCache(url, result);
                    TestIndicatorListData indicatorListData = JsonResponseParser.parse(result, TestIndicatorListData.class);
                    // An empty or null list from the server or the cache keeps whatever is already
                    // shown.
                    if (indicatorListData.inspectsList != null && indicatorListData.inspectsList.size() > 0) {
                        inspectsList.clear();
                        inspectsList.addAll(indicatorListData.inspectsList);
                        testIndicatorAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // On a network failure a non-empty cached response is shown as if it were fresh;
                // only an empty cache leads to the retry screen.
                String cache = new FileCache().readFromCache(url);
                if (!TextUtils.isEmpty(cache)) {
                    hideLoading();
                    TestIndicatorListData indicatorListData = JsonResponseParser.parse(cache, TestIndicatorListData.class);
                    if (indicatorListData.inspectsList != null && indicatorListData.inspectsList.size() > 0) {
                        inspectsList.clear();
                        inspectsList.addAll(indicatorListData.inspectsList);
                        testIndicatorAdapter.notifyDataSetChanged();
                    }
                } else {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Clearing the box, or leaving only spaces, hides the results panel; any other text
            // starts a live search with flag 1, so no dialog appears while typing.
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                hideSearchLayout();
            } else {
                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                performSearch(searchEditText.getText().toString().trim(), 1);
            }
        }
    };

    private void hideSearchLayout() {
        hideLoading();
        searchLayoutParent.setVisibility(View.GONE);
    }

    /**
     * Records the search event, shows the results panel and binds a new adapter before the request
     * starts.
     */
    private void performSearch(String keyword, int showNoDataTip) {
        // 站内搜索点击量
        AnalyticsTracker.onEventNoop(getActivity(), "化验指标站内搜索点击量", keyword);
        searchLayoutParent.setVisibility(View.VISIBLE);
        searchAdapter = new SearchIndicatorAdapter(context, searchResults);
        searchResultListView.setAdapter(searchAdapter);
        loadSearchResults(keyword, showNoDataTip);
    }


    /**
     * 查询化验指标
     */
    private void loadSearchResults(String keyword, final int showNoDataTip) {
        final String url = ApiUrls.buildSignedUrl(ApiUrls.getInspectsNameUrl, keyword);
        LogUtils.e("获取搜索结果:" + url);
        showLoading();
        // The callback captures the keyword and flag so it can drop stale responses and retry with
        // the same values.
        HttpClient2.get2(url, new SearchResultCallback(showNoDataTip, keyword));
    }

    private class SearchResultCallback extends HttpCallback {

        /**
         * 0 means the search came from the Enter key and may show the no-results dialog; 1 means a
         * live search that never does.
         */
        final int showNoDataTip;
        final String keyword;

        SearchResultCallback(int showNoDataTip, String keyword) {
            this.showNoDataTip = showNoDataTip;
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(String result) {
            // Drops a response for an older query, e.g. a reply for "血" arriving after the box
            // reads "血糖". Such a reply also leaves the loading indicator to the newer request's
            // callback.
            if (!keyword.equals(searchEditText.getText().toString().trim())) {
                return;
            }
            hideLoading();
            if (JsonResponseParser.isOk(result)) {
                TestIndicatorSecondData indicatorSecondData = JsonResponseParser.parse(result, TestIndicatorSecondData.class);
                // A response that passes the check but carries no items leaves the previous
                // results showing.
                if (indicatorSecondData.inspectsTwoList != null && indicatorSecondData.inspectsTwoList.size() > 0) {
                    searchResults.clear();
                    searchResults.addAll(indicatorSecondData.inspectsTwoList);
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                // 返回状态不正确时，则没有搜索结果
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();

                // Only a search started with Enter asks whether to move the keyword to global
                // search.
                if (showNoDataTip == 0) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关化验指标，是否切换到全局搜索？"));
                    dialog.setOnConfirmListener(new SwitchToGlobalSearchListener());
                    dialog.show();
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            showNetworkError(new RetrySearchListener());
        }

        class SwitchToGlobalSearchListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Passes the keyword under "search_keyword", then closes the dialog.
                intent.putExtra("search_keyword", keyword);
                intent.setClass(getActivity(), GlobalSearchActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        }

        class RetrySearchListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Retries the request directly, without performSearch, so no new analytics event
                // is logged and the current adapter is kept.
                loadSearchResults(keyword, showNoDataTip);
            }
        }
    }

}
