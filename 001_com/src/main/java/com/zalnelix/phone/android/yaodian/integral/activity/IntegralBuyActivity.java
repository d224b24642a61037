/*
 * Shows a searchable, sortable list of points-purchase goods, with a saved keyword history and
 * live keyword suggestions. Searches started from the title area, the keyboard search key, a
 * history or suggestion row, a sort button or the network retry all go through doSearch. doSearch
 * records the keyword, stores it as the current keyword and has loadGoods fetch page 0. The search
 * box's text watcher and onSearchClicked switch between the history panel (empty text) and the
 * suggestion panel (non-empty text), gated by suggestEnabled. History is stored in preferences as
 * Gson JSON of at most ten keywords, newest first, and goods are requested 20 per page with
 * pull-up loading the next page.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.HistoryWordAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordListData;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.IntegralBuyGoodsAdapter;
import com.zalnelix.phone.android.yaodian.me.adapter.SearchHistoryAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.SearchHistory;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be opened directly or through the deep link in the annotation; it implements the history
 * adapter's delete callback so that row deletions come back to deleteHistory.
 */
@DeepLink("zhangyao://pharmacy.example/discountGoods")
public class IntegralBuyActivity extends BaseActivity implements SearchHistoryAdapter.HistoryDeleteListener {
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    private HistoryWordAdapter guessingAdapter;
    private IntegralBuyGoodsAdapter goodsAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Keyword of the current result list; loadGoods reuses it for every page, so paging stays on
     * the same query even if the box text is edited afterwards.
     */
    private String keyword;
    /**
     * Last history object parsed from preferences; loadSearchHistory copies its list into
     * historyWords.
     */
    private SearchHistory cachedHistory;
    @BindView(R.id.ll_search_goods)
    LinearLayout llSearchGoods;
    @BindView(R.id.lv_search_history)
    ListViewForScrollView lvSearchHistory;
    /**
     * Zero-based page index of the goods list: a refresh resets it to 0 and each pull-up load adds
     * 1, and the request offset is this value times 20.
     */
    private int searchKeyword;
    /**
     * While false, text changes in the search box fetch no suggestions; doSearch clears it before
     * rewriting the box, and onSearchClicked sets it again.
     */
    private boolean suggestEnabled;
    @BindView(R.id.lv_goods)
    PullToRefreshListView lvGoods;
    /**
     * Backing list shared with historyAdapter, and also the base that saveSearchHistory merges a
     * new keyword into.
     */
    private List<String> historyWords;
    /**
     * Goods from every loaded page, shared with goodsAdapter; only a refresh in loadGoods clears
     * it.
     */
    private List<BigSearch.BigSearchInfo> goodsList;
    private List<LenovoWordList> guessingWords;
    @BindView(R.id.rb_price)
    RadioButton rbPrice;
    @BindView(R.id.rb_distance)
    RadioButton rbDistance;
    @BindView(R.id.rb_service_charge)
    RadioButton rbServiceCharge;
    @BindView(R.id.lv_guessing_word)
    ListView lvGuessingWord;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    /**
     * Sort parameter sent with each goods request.
     */
    private String sortOrder = "";
    @BindView(R.id.ll_guessing_word)
    LinearLayout llGuessingWord;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Wired to these four ids by the view binding; the title area searches the trimmed box text,
     * while a tap on the box itself only reopens history or suggestions.
     */
    @OnClick({R.id.ll_back, R.id.ll_search_title, R.id.rl_clear_history, R.id.et_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search_title:
                doSearch(etSearch.getText().toString().trim());
                break;
            case R.id.et_search:
                onSearchClicked();
                break;
            case R.id.rl_clear_history:
                clearSearchHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_buy);
        initView();
        // Initial load with an empty keyword; saveSearchHistory ignores the empty string, so
        // nothing is recorded in history.
        doSearch("");
    }

    private void initView() {
        // Binding must come first because every setup step below touches bound views, and the
        // three lists must exist before the adapters wrap them.
        ButterKnife.bind(this);
        suggestEnabled = true;
        historyWords = new ArrayList<String>();
        goodsList = new ArrayList<BigSearch.BigSearchInfo>();
        guessingWords = new ArrayList<LenovoWordList>();
        setupGoodsList();
        setupHistoryList();
        setupGuessingList();
        setupSortButtons();
        setupSearchInput();
    }

    private void setupGoodsList() {
        goodsAdapter = new IntegralBuyGoodsAdapter(this, goodsList);
        lvGoods.setAdapter(goodsAdapter);
        // Pull gestures start off; loadGoods calls enablePullUpToLoadMore only after a full page
        // of 20 arrives.
        lvGoods.setMode(PullToRefreshBase.Mode.DISABLED);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
                try {
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    // position - 1 skips the header row that the pull-to-refresh list places
                    // before the data; the try block logs an index or lookup failure instead of
                    // letting the tap crash the screen.
                    intent.putExtra("", goodsList.get(position - 1).drugId);
                    intent.putExtra("storeId", goodsList.get(position - 1).storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        lvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the next page for the same keyword, while pull-down restarts
                // from page 0.
                loadGoods(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoods(true);
            }
        });
    }

    private void setupHistoryList() {
        historyAdapter = new SearchHistoryAdapter(this, historyWords);
        historyAdapter.setAction(this);
        lvSearchHistory.setAdapter(historyAdapter);

        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Searching a history row also moves that word to the front of the saved history
                // through saveSearchHistory.
                doSearch(historyWords.get(position));
            }
        });

    }

    private void setupGuessingList() {
        guessingAdapter = new HistoryWordAdapter(this, guessingWords);
        lvGuessingWord.setAdapter(guessingAdapter);
        lvGuessingWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                doSearch(guessingWords.get(position).assocWord);
            }
        });
    }

    private void setupSortButtons() {
        // The service-charge sort option is shown only when the stored user type is "1".
        if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
            rbServiceCharge.setVisibility(View.VISIBLE);
        } else {
            rbServiceCharge.setVisibility(View.GONE);
        }
        // Price is checked by default; each sort button below reruns the search from page 0 with
        // the current, untrimmed box text.
        radioGroup.check(R.id.rb_price);
        sortOrder = "";
        rbPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = "";
                doSearch(etSearch.getText().toString());
            }
        });
        rbDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = "";
                doSearch(etSearch.getText().toString());
            }
        });
        rbServiceCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = "";
                doSearch(etSearch.getText().toString());
            }
        });
    }

    private void setupSearchInput() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(etSearch.getText().toString().trim());
                    return true;
                }

                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("aaa");
                // Empty text shows saved history; non-empty text fetches suggestions only while
                // suggestEnabled is true. doSearch reaches this through setText as well: with an
                // empty keyword the history panel turns visible here, and loadGoods hides it again
                // right after.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    llGuessingWord.setVisibility(View.GONE);
                    llSearchHistory.setVisibility(View.VISIBLE);
                    loadSearchHistory();
                } else {
                    if (suggestEnabled) {
                        llGuessingWord.setVisibility(View.VISIBLE);
                        fetchGuessingWords(etSearch.getText().toString());
                    }
                }
            }
        });
    }

    // 点击搜索框
    private void onSearchClicked() {
        LogUtils.e("bbb");
        // Reopens editing: the cursor comes back, the results panel is hidden and suggestions are
        // allowed again.
        etSearch.setCursorVisible(true);
        hideLoading();
        suggestEnabled = true;
        llSearchGoods.setVisibility(View.GONE);
        // With text present, the old suggestions are emptied before the new request so that words
        // for earlier text are not shown while it runs; with no text, saved history is shown
        // instead.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            // 模糊查询显示
            guessingWords.clear();
            guessingAdapter.notifyDataSetChanged();
            llGuessingWord.setVisibility(View.VISIBLE);
            fetchGuessingWords(etSearch.getText().toString());
        } else {
            loadSearchHistory();
        }
    }

    private void loadSearchHistory() {
        historyWords.clear();
        // A missing preference gives null from Gson, which, like an empty list, leaves the panel
        // hidden.
        SearchHistory box = new Gson().fromJson(PrefsUtils.getString2("pref_search_integral_buy_histroy"), SearchHistory.class);
        cachedHistory = box;
        if (box != null && box.searchHistory.size() > 0) {
            llSearchHistory.setVisibility(View.VISIBLE);
            historyWords.addAll(cachedHistory.searchHistory);
            historyAdapter.notifyDataSetChanged();
        } else {
            llSearchHistory.setVisibility(View.GONE);
        }
    }

    // 清除搜索历史
    private void clearSearchHistory() {
        historyWords.clear();
        historyAdapter.notifyDataSetChanged();
        llSearchHistory.setVisibility(View.GONE);
        // Removing the key means the next loadSearchHistory finds nothing, so the history is also
        // gone after a restart.
        PrefsUtils.removeKey("pref_search_integral_buy_histroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    private void doSearch(String keyword) {
        // Order matters: suggestEnabled is cleared before setText so that the text watcher does
        // not request suggestions for the word just searched. The keyword is saved and stored in
        // the field before loadGoods builds the request from it.
        suggestEnabled = false;
        llSearchHistory.setVisibility(View.GONE);
        llGuessingWord.setVisibility(View.GONE);
        etSearch.setText(keyword);
        etSearch.setCursorVisible(false);
        saveSearchHistory(keyword);
        // 隐藏虚拟键盘
        KeyboardUtils.hideKeyboard(activity);
        // 搜索
        this.keyword = keyword;
        loadGoods(true);
    }

    /**
     * Requests suggestion words for the given text. Code "0" with a non-empty list replaces the
     * shown words, and "0" with an empty or missing list leaves them as they are. Any other code
     * empties them, and a transport error hides the panel.
     */
    private void fetchGuessingWords(String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.lenovoWord2Url, keyword);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                String code = JsonResponseParser.getCode(body);
                switch (code) {
                    case "0": // 查询成功
                        LenovoWordListData status = JsonResponseParser.parse(body, LenovoWordListData.class);
                        if (status != null && status.lenovoWordList != null && status.lenovoWordList.size() > 0) {
                            guessingWords.clear();
                            guessingWords.addAll(status.lenovoWordList);
                            guessingAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        guessingWords.clear();
                        guessingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                llGuessingWord.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves keyword to the front of the stored history and keeps ten entries at most. It merges
     * with the in-memory historyWords instead of re-reading preferences, and it removes matches
     * from that list but never adds the new word to it. Example: with [a, b, c] loaded, searching
     * "b" stores [b, a, c]. With ten entries a to j, searching "k" stores [k, a…i] and j drops
     * off.
     */
    private void saveSearchHistory(String keyword) {

        // Empty keywords, such as the one from the initial load, are never stored.
        if (TextUtils.isEmpty(keyword)) {
            return ;
        }

        for (int i = 0; i < historyWords.size(); i++) {
            String historyWord = historyWords.get(i);
            if (historyWord.equals(keyword)) {
                historyWords.remove(i);
            }
        }

        List<String> keywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            keywords.add(keyword);
        }
        keywords.addAll(historyWords);
        List<String> subList = new ArrayList<String>();
        for (int i = 0; i < keywords.size(); i++) {
            if (i < 10) {
                subList.add(keywords.get(i));
            }
        }

        SearchHistory box = new SearchHistory();
        box.searchHistory = new ArrayList<String>();
        box.searchHistory.addAll(subList);
        PrefsUtils.putString2("pref_search_integral_buy_histroy", new Gson().toJson(box));
    }

    /**
     * isRefresh true resets to page 0, empties the list and shows the progress dialog; false
     * advances one page and appends to the list. The request carries the user id, keyword, sort
     * order, offset page*20 and size 20, so page index 2 asks for offset 40, size 20.
     */
    private void loadGoods(final boolean isRefresh) {
        llSearchHistory.setVisibility(View.GONE);
        if (isRefresh) {
            searchKeyword = 0;
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            lvGoods.disablePullUpToLoadMore();
            ProgressDialogUtils.showLoading(context);
        } else {
            searchKeyword++;
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenGoodsUrl, getUserId2(), keyword, sortOrder, ((searchKeyword * 20) + ""), 20 + "");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // The refresh indicator and the loading dialogs are closed before the code is
                // checked, so they end whatever the outcome.
                lvGoods.onRefreshComplete();
                ProgressDialogUtils.dismissLoading();
                hideLoading();

                switch (JsonResponseParser.getCode(body)) {
                    case "0":
                        // Code "0" appends the page and scrolls to the top only for page 0. A page
                        // of 20 or more may have more behind it and enables pull-up, while a
                        // shorter page ends paging.
                        llSearchGoods.setVisibility(View.VISIBLE);
                        BigSearch status = JsonResponseParser.parse(body, BigSearch.class);
                        goodsList.addAll(status.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        if (searchKeyword == 0) {
                            lvGoods.getRefreshableView().setSelection(0);
                        }
                        if (status.bigSearchList.size() >= 20) {
                            lvGoods.enablePullUpToLoadMore();
                        } else {
                            lvGoods.disablePullUpToLoadMore();
                        }
                        break;

                    case "7": // 没有信息
                        // An empty first page shows the no-data state; an empty later page only
                        // stops further pull-up.
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            lvGoods.disablePullUpToLoadMore();
                        }
                        break;

                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(body));
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                // The retry view is offered only when the device reports no network; a retry
                // starts a fresh search with the trimmed box text.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doSearch(etSearch.getText().toString().trim());
                        }
                    });
                }
                e.printStackTrace();
            }
        });

    }

    @Override
    public void deleteHistory(int position) {
        historyWords.remove(position);
        historyAdapter.notifyDataSetChanged();
        if (historyWords.size() > 0) {
            // 保存剩余的搜索历史
            SearchHistory box = new SearchHistory();
            box.searchHistory = new ArrayList<String>(historyWords);
            PrefsUtils.putString2("pref_search_integral_buy_histroy", new Gson().toJson(box));
        } else {
            llSearchHistory.setVisibility(View.GONE);
            PrefsUtils.removeKey("pref_search_integral_buy_histroy");
        }
    }

}
