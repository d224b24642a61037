/*
 * Shows a list of first-level test indicators loaded from the server, with a cached copy used when
 * the request fails, and opens the second-level screen for the tapped row. A search box sits above
 * it and shows a result list on top. Each edit searches in mode 1, and Enter searches in mode 0,
 * which offers global search when nothing matches. The two lists are shared between the fragment
 * and its adapters, and every response clears and refills the same list objects before notifying
 * the adapter. onCreateView must build the adapters before onActivityCreated starts the first
 * load, because the load's callbacks notify them.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class IndicatorFragment extends BaseFragment {
    /**
     * 一级指标数据
     */
    private List<InspectsList> inspectsList = new ArrayList<>();
    /**
     * 二级指标数据
     */
    private List<InspectsTwoList> inspectsTwoList = new ArrayList<>();
    private ListView testListView;
    private TestIndicatorAdapter testIndicatorAdapter;
    /**
     * Replaced on every showSearchResults call; the search callback notifies whichever adapter
     * this field holds when the response arrives.
     */
    private SearchIndicatorAdapter searchIndicatorAdapter;
    private ListView searchListView;
    private View searchLayoutParent;
    private EditText searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the container; the view is kept in the inherited rootView.
        rootView = inflater.inflate(R.layout.fragment_indicator, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts here, after onCreateView has created testIndicatorAdapter, which the
        // load's callbacks notify.
        loadIndicatorList();
    }

    private void initViews(View view) {
        testListView = (ListView) view.findViewById(R.id.lv_testindicator);
        // The adapter gets the same list instance that loadIndicatorList clears and refills in
        // place, so notifyDataSetChanged is enough to show new rows.
        testIndicatorAdapter = new TestIndicatorAdapter(getActivity(), inspectsList);
        testListView.setAdapter(testIndicatorAdapter);
        testListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup or launch, such as an out-of-range position, is
                // printed and the click does nothing.
                try {
                    AnalyticsTracker.onEventNoop(context, "化验指标一级点击量", inspectsList.get(position).name);
                    Intent intent = new Intent(context, TestIndicatorSecondActivity.class);
                    // The second-level screen receives the clicked row's dataId as "id" and its
                    // name as "name".
                    intent.putExtra("id", inspectsList.get(position).dataId);
                    intent.putExtra("name", inspectsList.get(position).name);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
                                            @Override
                                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                // Reacts only to the key-down half of Enter, so one
                                                // press runs one search instead of two.
                                                if ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                    LogUtils.w("KEYCODE_ENTER=======");
                                                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                                                        // Mode 0 is used only here, so only an explicit
                                                        // Enter can bring up the global-search dialog when
                                                        // there are no matches.
                                                        showSearchResults(searchEditText.getText().toString().trim(), 0);
                                                        KeyboardUtils.hideKeyboard(getActivity());
                                                        // Returning true consumes the Enter. Blank input
                                                        // falls through to return false, so the key event is
                                                        // passed on.
                                                        return true;
                                                    } else {
                                                        ToastUtils.show("搜索内容不能为空");
                                                        KeyboardUtils.hideKeyboard(getActivity());
                                                    }
                                                }
                                                return false;
                                            }
                                        }
        );
        searchEditText.setHint("请输入化验指标");
        searchLayoutParent = view.findViewById(R.id.search_layout_parent);
        searchListView = (ListView) view.findViewById(R.id.list_search);
        // Positions refer to inspectsTwoList, the list that searchIndicatorAdapter is built over.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AnalyticsTracker.onEventNoop(context, "化验指标二级点击量", inspectsTwoList.get(position).name);
                    // Opens a web page titled with the item's name, at the detail URL built from
                    // its dataId, passing an empty string and the item's intro as the last two
                    // arguments.
                    ActivityLauncher
                            .openShareWeb(context, inspectsTwoList.get(position).name, ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, inspectsTwoList.get(position).dataId), "", inspectsTwoList.get(position).intro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 搜索框的监听事件
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that is empty or only spaces hides the result list. Any other text searches on
            // every edit in mode 1. Typing "abc" sends three requests, for "a", "ab" and "abc",
            // and none of them can raise the dialog.
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                hideSearchResults();
            } else {
                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                showSearchResults(searchEditText.getText().toString().trim(), 1);
            }
        }
    };

    /**
     * 获取一级指标数据，失败时读取本地缓存
     */
    private void loadIndicatorList() {
        // The same url string is the cache key for both saveToCache and readFromCache, so the
        // error path reads what a success wrote.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.getInspectsListUrl);
        showLoading();
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                // A body that fails isSuccess is neither cached nor shown, and the current rows
                // stay as they are.
                if (JsonResponseParser.isSuccess(body)) {
                    new FileCache().saveToCache(url, body);

                    TestIndicatorListData testIndicatorListData = JsonResponseParser.parse(body, TestIndicatorListData.class);
                    // A missing or empty list leaves the rows that are already shown in place
                    // instead of clearing them.
                    if (testIndicatorListData.inspectsList != null && testIndicatorListData.inspectsList.size() > 0) {
                        inspectsList.clear();
                        //一级指标数据
                        inspectsList.addAll(testIndicatorListData.inspectsList);
                        testIndicatorAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The cached body is not checked with isSuccess, because only bodies that passed
                // that check were saved. With no cache, showRetry offers to run the whole load
                // again.
                String body = new FileCache().readFromCache(url);
                if (!TextUtils.isEmpty(body)) {
                    hideLoading();
                    TestIndicatorListData testIndicatorListData = JsonResponseParser.parse(body, TestIndicatorListData.class);
                    if (testIndicatorListData.inspectsList != null && testIndicatorListData.inspectsList.size() > 0) {
                        inspectsList.clear();
                        //一级指标数据
                        inspectsList.addAll(testIndicatorListData.inspectsList);
                        testIndicatorAdapter.notifyDataSetChanged();
                    }
                } else {
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadIndicatorList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 隐藏搜索结果
     */
    private void hideSearchResults() {
        // A search request still in flight will complete and refill inspectsTwoList behind the
        // hidden layout.
        hideLoading();
        searchLayoutParent.setVisibility(View.GONE);
    }

    private void showSearchResults(String keyword, int mode) {
        AnalyticsTracker.onEventNoop(getActivity(), "化验指标站内搜索点击量", keyword);
        // Each search builds a new adapter over the same inspectsTwoList, so the list view always
        // shows that shared list.
        searchLayoutParent.setVisibility(View.VISIBLE);
        searchIndicatorAdapter = new SearchIndicatorAdapter(context, inspectsTwoList);
        searchListView.setAdapter(searchIndicatorAdapter);
        searchIndicators(keyword, mode);
    }

    /**
     * 根据关键字搜索相应的指标，mode 为 0 时无结果会提示切换到全局搜索
     */
    private void searchIndicators(final String keyword, final int mode) {
        // The keyword goes into the signed search URL. Each request runs on its own, so responses
        // arrive in whatever order the network returns them.
        final String searchUrl = ApiUrls.buildSignedUrl(ApiUrls.getInspectsNameUrl, keyword);
        LogUtils.e("获取搜索结果:" + searchUrl);
        showLoading();
        HttpClient2.get2(searchUrl, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                // When hasData fails, the else branch clears the old matches. When it passes but
                // the list is null or empty, the else branch clears them as well.
                TestIndicatorSecondData searchIndicatorData = JsonResponseParser.isOk(body) ? JsonResponseParser.parse(body, TestIndicatorSecondData.class) : null;
                if (searchIndicatorData != null && searchIndicatorData.inspectsTwoList != null && searchIndicatorData.inspectsTwoList.size() > 0) {
                    inspectsTwoList.clear();
                    inspectsTwoList.addAll(searchIndicatorData.inspectsTwoList);
                    searchIndicatorAdapter.notifyDataSetChanged();
                } else {
                    // A search with no matches still empties the list, so rows from an earlier
                    // keyword do not stay on screen.
                    inspectsTwoList.clear();
                    searchIndicatorAdapter.notifyDataSetChanged();
                    // If Enter on "xyz" returns no matches, a dialog asks whether to switch. In
                    // mode 1, from typing, the list just stays empty.
                    if (mode == 0) {
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setContent((CharSequence) ("暂时没有" + "\"" + keyword
                                + "\"" + "相关化验指标，是否切换到全局搜索？"));
                        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dia,
                                    int which) {
                                Intent intent = new Intent();
                                // The global search screen receives the keyword under
                                // "search_keyword", and the dialog is dismissed after launching
                                // it.
                                intent.putExtra("search_keyword", keyword);
                                intent.setClass(getActivity(),
                                        GlobalSearchActivity.class);
                                startActivity(intent);
                                dia.dismiss();
                            }
                        });

                        dialog.show();

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Retry repeats the search with the same keyword and mode, so a retried Enter
                // search can still raise the dialog.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchIndicators(keyword, mode);
                    }
                });
            }
        });
    }
}
