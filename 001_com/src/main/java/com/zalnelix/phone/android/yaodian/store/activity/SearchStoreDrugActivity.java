/*
 * Drives an in-store product search screen through three panels that the code shows or hides in
 * turn: saved search history when the edit box is empty, server-suggested guessing words while
 * typing, and a paged goods list once a search is submitted. Every submission, whether from the
 * keyboard, the title area, a history row, a suggestion or a sort button, goes through search.
 * search records the keyword in preferences as JSON and calls loadGoods, which fetches 20-item
 * pages for the store id given in the launching intent. The guessingEnabled flag keeps the text
 * watcher from reopening suggestions when search itself rewrites the box.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchGoodsActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.HistoryWordAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordListData;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.SearchHistoryAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.SearchHistory;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the history adapter's delete listener in initView, so row deletions come back
 * through deleteHistory.
 */
public class SearchStoreDrugActivity extends BaseActivity implements SearchHistoryAdapter.HistoryDeleteListener {

    @BindView(R.id.bt_whole_network_query)
    Button mQueryBt;
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_price)
    RadioButton mPriceRb;
    @BindView(R.id.rb_sales_volume)
    RadioButton mSalesVolumeRb;
    @BindView(R.id.rb_service_charge)
    RadioButton mServiceChargeRb;
    @BindView(R.id.lv_guessing_word)
    ListView mGuessingWordLv;
    @BindView(R.id.lv_search_history)
    ListViewForScrollView mSearchHistoryLv;
    @BindView(R.id.ll_hot_search_history)
    LinearLayout mHotSearchHistoryLl;
    @BindView(R.id.ll_search_history)
    LinearLayout mSearchHistoryLl;
    @BindView(R.id.ll_search_goods)
    LinearLayout mSearchGoodsLl;
    @BindView(R.id.ll_guessing_word)
    LinearLayout mGuessingWordLl;
    @BindView(R.id.rl_no_drug)
    View mNoDrugV;

    /**
     * The three adapters are built in initView over the lists below; the code changes those lists
     * and then calls notifyDataSetChanged to refresh the matching view.
     */
    private HistoryWordAdapter guessingWordAdapter;
    private SearchHistoryAdapter historyAdapter;
    private SearchGoodsAdapter goodsAdapter;

    /**
     * Zero-based page of goods results; loadGoods turns it into an offset of pageIndex * 20 and
     * resets it to 0 for a fresh search.
     */
    private int pageIndex;
    /**
     * Keyword of the last submitted search, reused by pull-up paging and by the whole-network
     * query button.
     */
    private String keyword;
    /**
     * Sent as the sort argument of each goods request; the sort buttons assign it before
     * re-running the search.
     */
    private String sortOrder = "";
    /**
     * While true, typing in the box fetches guessing words; search clears it so its own setText
     * does not reopen suggestions, and tapping the box sets it again.
     */
    private boolean guessingEnabled = true;

    private List<String> searchHistoryList = new ArrayList<>();
    private List<LenovoWordList> guessingWords = new ArrayList<>();
    private List<BigSearch.BigSearchInfo> goodsList = new ArrayList<>();
    /**
     * Last history object parsed from preferences by loadSearchHistory.
     */
    private SearchHistory searchHistory;

    /**
     * The binding class routes both the back area and the title area here; the title area re-runs
     * a search with the box's untrimmed text, which search ignores when empty.
     */
    @OnClick({R.id.ll_back, R.id.ll_search_title})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search_title:
                search(mSearchEt.getText().toString());
                break;
        }
    }

    /**
     * Clears history in memory, on screen and in preferences together, so a later
     * loadSearchHistory finds nothing and keeps the section hidden.
     */
    @OnClick(R.id.rl_clear_history)
    public void onClearHistoryClick() {
        searchHistoryList.clear();
        historyAdapter.notifyDataSetChanged();
        mSearchHistoryLl.setVisibility(View.GONE);
        PrefsUtils.removeKey("pref_search_drug_goods_history");
    }

    /**
     * Tapping the box returns from results to editing: guessing is re-enabled and the cursor shown
     * again after search hid it.
     */
    @OnClick(R.id.et_search)
    public void onEtSearchClick() {
        guessingEnabled = true;
        mSearchEt.setCursorVisible(true);
        // With text present, stale results and old suggestions are cleared before a fresh
        // suggestion request, so the panel does not show words for an earlier keyword; with an
        // empty box the saved history is reloaded instead.
        if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
            hideLoading();
            mSearchGoodsLl.setVisibility(View.GONE);
            guessingWords.clear();
            guessingWordAdapter.notifyDataSetChanged();
            mGuessingWordLl.setVisibility(View.VISIBLE);
            loadGuessingWords(mSearchEt.getText().toString());
        } else {
            loadSearchHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_drug);
        ButterKnife.bind(this);
        // initView must run before restoreSearchHistory, because loading a non-empty history calls
        // notifyDataSetChanged on historyAdapter, which initView creates.
        initView();
        restoreSearchHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-tracking span opened in onResume; both calls pass the same page name
        // string.
        AnalyticsTracker.endPageTracking(this, "\u5e97\u5185\u641c\u7d22\u9875\u9762");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, "\u5e97\u5185\u641c\u7d22\u9875\u9762");
    }


    /**
     * Requests suggestions for the typed text. A code of "0" with a non-empty list replaces the
     * shown words, and a "0" with no words leaves the old ones in place. Any other code empties
     * the list, and a transport error hides the suggestion panel.
     */
    private void loadGuessingWords(final String keyword) {
        String urlString = ApiUrls.lenovoWord2Url;
        urlString = ApiUrls.buildSignedUrl(urlString, keyword);
        HttpClient2.get2(urlString, new HttpCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                String errorCode = JsonResponseParser.getCode(jsonResult);
                switch (errorCode) {
                    case "0":
                        LenovoWordListData lenovoWordListData = JsonResponseParser.parse(jsonResult, LenovoWordListData.class);

                        if (lenovoWordListData != null) {
                            List<LenovoWordList> lenovoWordListList = lenovoWordListData.lenovoWordList;
                            if (lenovoWordListList != null && lenovoWordListList.size() > 0) {
                                guessingWords.clear();
                                guessingWords.addAll(lenovoWordListData.lenovoWordList);
                                guessingWordAdapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    default:
                        guessingWords.clear();
                        guessingWordAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                mGuessingWordLl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writes history to preferences as a SearchHistory JSON object, newest first, capped at 10
     * entries. It removes the keyword from searchHistoryList but does not add it back there; the
     * screen picks up the new order on the next loadSearchHistory.
     */
    private void saveSearchHistory(final String historyStr) {
        // 清除输入框中历史记录里的此关键词，防止重复显示
        for (int i = 0; i < searchHistoryList.size(); i++) {
            if (searchHistoryList.get(i).equals(historyStr)) {
                searchHistoryList.remove(i);
            }
        }
        // Example: with history [a, b, c] and keyword b, the loop leaves [a, c] and the new list
        // becomes [b, a, c]. An empty keyword adds nothing, so deleteHistory can use it to re-save
        // the current list.
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(historyStr)) {
            tempList.add(historyStr);
        }
        tempList.addAll(searchHistoryList);
        // 只保留10条
        List<String> rightList = new ArrayList<>();
        // Only indexes 0 to 9 are kept, so with 12 entries the two oldest at the end are dropped.
        for (int i = 0; i < tempList.size(); i++) {
            if (i < 10) {
                rightList.add(tempList.get(i));
            }
        }
        // 保存到SP
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.searchHistory = new ArrayList<>();
        searchHistory.searchHistory.addAll(rightList);
        // loadSearchHistory reads this JSON back under the same preference key.
        String searchHistoryJson = new Gson().toJson(searchHistory);
        PrefsUtils.putString2("pref_search_drug_goods_history", searchHistoryJson);
    }

    /**
     * Sets up all three lists and the input listeners; it runs once from onCreate after
     * ButterKnife has bound the views.
     */
    private void initView() {
        mSearchEt.requestFocus();
        // Focus and a delayed keyboard let the user type as soon as the screen opens.
        KeyboardUtils.showKeyboardDelayed(mSearchEt);
        // 搜索商品结果
        goodsAdapter = new SearchGoodsAdapter(this, goodsList);
        goodsAdapter.hideStoreInfo();
        mGoodsLv.setAdapter(goodsAdapter);
        // Pulling starts disabled; loadGoods calls enablePullUpToLoadMore only after a page
        // returns 20 or more items.
        mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mGoodsLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                try {
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    // Item positions here include a leading header row, so one is subtracted to
                    // index goodsList; the try block logs any failure from the lookup instead of
                    // letting it propagate.
                    intent.putExtra("", goodsList.get(arg2 - 1).drugId);
                    intent.putExtra("storeId", goodsList.get(arg2 - 1).storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pulling up appends the next page; pulling down reloads from page 0.
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(true);
            }
        });


        // 搜索历史记录
        historyAdapter = new SearchHistoryAdapter(this, searchHistoryList);
        historyAdapter.setAction(this);
        mSearchHistoryLv.setAdapter(historyAdapter);
        // 点击历史搜索记录进行搜索
        mSearchHistoryLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Positions map straight to searchHistoryList because the adapter is built over
                // that list.
                search(searchHistoryList.get(position));
            }
        });

        guessingWordAdapter = new HistoryWordAdapter(this, guessingWords);
        mGuessingWordLv.setAdapter(guessingWordAdapter);
        mGuessingWordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(guessingWords.get(position).assocWord);
            }
        });

        // A stored user type of "1" shows the service charge sort and checks it; for other users
        // it is hidden and price is checked.
        if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
            mServiceChargeRb.setVisibility(View.VISIBLE);
            mRadioGroup.check(R.id.rb_service_charge);
            sortOrder = "";
        } else {
            mServiceChargeRb.setVisibility(View.GONE);
            mRadioGroup.check(R.id.rb_price);
            sortOrder = "";
        }

        // Each sort button sets the sort argument and re-runs the search with the box text, which
        // restarts paging from page 0.
        mPriceRb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sortOrder = "";
                search(mSearchEt.getText().toString());
            }
        });

        mSalesVolumeRb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sortOrder = "";
                search(mSearchEt.getText().toString());
            }
        });

        mServiceChargeRb.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sortOrder = "";
                search(mSearchEt.getText().toString());
            }
        });

        // 点击键盘回车键进行搜索
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search, with surrounding spaces
                // trimmed; returning true consumes it, while other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Clearing the box goes back to the history view. Other text changes fetch
                // suggestions only while guessingEnabled is set, so the setText call inside
                // search, made after the flag is cleared, only updates the box.
                if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                    mSearchGoodsLl.setVisibility(View.GONE);
                    mGuessingWordLl.setVisibility(View.GONE);
                    mHotSearchHistoryLl.setVisibility(View.VISIBLE);
                    loadSearchHistory();
                } else {
                    if (guessingEnabled) {
                        mGuessingWordLl.setVisibility(View.VISIBLE);
                        loadGuessingWords(mSearchEt.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Called once from onCreate after initView; it only delegates to loadSearchHistory.
     */
    private void restoreSearchHistory() {
        loadSearchHistory();
    }

    /**
     * Reloads history from preferences into searchHistoryList and shows the section only when at
     * least one entry exists; a stored value that parses to null hides it.
     */
    private void loadSearchHistory() {
        searchHistoryList.clear();
        searchHistory = new Gson().fromJson(PrefsUtils.getString2("pref_search_drug_goods_history"),
                SearchHistory.class);
        if (searchHistory != null && searchHistory.searchHistory.size() > 0) {
            mSearchHistoryLl.setVisibility(View.VISIBLE);
            searchHistoryList.addAll(searchHistory.searchHistory);
            historyAdapter.notifyDataSetChanged();
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
        }
    }

    /**
     * Single entry for every search. Empty keys are ignored, and guessing is switched off before
     * setText so the text watcher stays quiet. The keyword is then saved to history, the keyboard
     * hidden and the first page requested.
     */
    private void search(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        guessingEnabled = false;
        mHotSearchHistoryLl.setVisibility(View.GONE);
        mGuessingWordLl.setVisibility(View.GONE);
        mSearchEt.setText(searchKey);
        mSearchEt.setCursorVisible(false);
        saveSearchHistory(searchKey);
        KeyboardUtils.hideKeyboard(activity);
        keyword = searchKey;
        loadGoods(true);
    }

    /**
     * Loads one page of goods for the store id from the launching intent. With clear, a new search
     * starts at page 0 with the list emptied, paging disabled and a loading dialog shown; without
     * it, the next page is requested and appended.
     */
    private void loadGoods(final boolean clear) {
        mSearchGoodsLl.setVisibility(View.VISIBLE);
        mNoDrugV.setVisibility(View.GONE);
        if (clear) {
            pageIndex = 0;
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            mGoodsLv.disablePullUpToLoadMore();
            ProgressDialogUtils.showLoading(context);
        } else {
            pageIndex++;
        }

        String storeId = getIntent().getStringExtra("storeId");
        // Offset and size go in as strings: pageIndex 2 gives offset "40" and size "20", which
        // asks for items 40 to 59.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.storeNewSearchInfoUrl,
                userId,
                storeId,
                keyword,
                sortOrder,
                "" + pageIndex * 20,
                "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String urlString) {
                // The refresh indicator and both loading displays are stopped first, so they end
                // whatever the response code.
                mGoodsLv.onRefreshComplete();
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                String errorCode = JsonResponseParser.getCode(urlString);
                switch (errorCode) {
                    case "0":
                        BigSearch bigSearch = JsonResponseParser.parse(urlString, BigSearch.class);
                        goodsList.addAll(bigSearch.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        // Only the first page scrolls back to the top; appended pages keep the
                        // current scroll position.
                        if (pageIndex == 0) {
                            mGoodsLv.getRefreshableView().setSelection(0);
                        }
                        // A full page of 20 means more may follow, so pull-up loading stays on; a
                        // shorter page marks the end.
                        if (bigSearch.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    // Code "7" is handled as no results. With an empty list the no-drug view
                    // appears and its button opens SearchGoodsActivity with the current keyword;
                    // on a later page it only ends paging.
                    case "7":
                        if (goodsList.size() == 0) {
                            mNoDrugV.setVisibility(View.VISIBLE);
                            mQueryBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, SearchGoodsActivity.class);
                                    intent.putExtra("keyword", keyword);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                // The no-network view is shown only when the device reports no connection; other
                // errors are just logged.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNoNetwork();
                }
                ex.printStackTrace();
            }
        });
    }

    /**
     * Called by the history adapter with the row's position. The remaining list is re-saved
     * through saveSearchHistory with an empty key, or the preference is removed when nothing is
     * left.
     */
    @Override
    public void deleteHistory(int position) {
        searchHistoryList.remove(position);
        historyAdapter.notifyDataSetChanged();
        if (searchHistoryList.size() > 0) {
            saveSearchHistory("");
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
            PrefsUtils.removeKey("pref_search_drug_goods_history");
        }
    }
}
