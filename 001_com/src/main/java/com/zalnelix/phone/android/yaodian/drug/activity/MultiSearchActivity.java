/*
 * Runs a search screen with three parts: a text field whose edits fetch suggestion words, a stored
 * history list, and hot-word tags fetched once and cached in hotSearchData. Results go into a
 * pull-to-refresh list filled by one of three request methods chosen in searchByType. The Enter
 * key, history rows, suggestion rows and hot tags each call setSearchText, then saveSearchKeyword,
 * then searchByType, which resets paging and dispatches on the type string. History is one
 * preference string joined with "&,&" and kept newest first; loadSearchHistory reads it, and
 * saveSearchKeyword and deleteSearchKeyword rewrite it. searchDrugs is the only method that pages,
 * adding ten rows at a time to storeList, while the scroll listener decides when the go-to-top
 * button appears.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MasterResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.HotSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.HotWord;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordListData;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultData;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchStore;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private LinearLayout topTabLayout;
    private View topTipLayout;
    private View originLayout;
    private View hotSearchLayout;
    private View searchHistoryLayout;
    private TextView tag1Text, tag2Text, tag3Text;
    private View tagLine1, tagLine2, tagLine3;
    private ListView searchHistoryList;
    private HistoryWordAdapter2 historyAdapter;
    private View relateLayout;
    private ListView relateWordListView;
    private RelatedWordAdapter relateWordAdapter;
    private TextView resultCountText;
    private PullToRefreshListView resultListView;
    private DrugResultAdapter drugResultAdapter;
    private MasterResultAdapter masterResultAdapter;
    private MultiResultAdapter multiResultAdapter;
    /**
     * Type string taken from the "type" extra and tested against "drug" and "all" to pick the
     * request method, hot-word list and empty-state image; the tab handlers and the preselect
     * switch in initView set it back to "".
     */
    private String searchType = "";
    /**
     * Region filter sent with every drug request; both "" means no filter, which is also what
     * choosing the blank first picker row restores.
     */
    private String province = "", city = "";
    /**
     * firstPageSize is the visible-row count measured after a load, and 0 keeps the go-to-top
     * button from being shown; pageIndex counts pages of ten for searchDrugs, so the request
     * offset is pageIndex * 10.
     */
    private int firstPageSize = 0, pageIndex = 0;
    /**
     * Filled from intent extras at the end of initView; a non-empty patientName hides the tab row,
     * is handed to DrugResultAdapter and adds an analytics event to each drug search.
     */
    private String patientName = "", patientAvatar = "";

    /**
     * Drug result rows gathered across pages; this same list object is given to DrugResultAdapter,
     * so adding to it and calling notifyDataSetChanged shows later pages without a new adapter.
     */
    private List<SearchStore> storeList = new ArrayList<>();
    private TextView addressText;
    private RelativeLayout addressLayout;
    /**
     * Kept index-aligned with cityNames: entry i here pairs with cityNames.get(i), and index 0 of
     * both is the blank "no filter" choice; both are filled lazily by loadCityData.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();// 城市列表数据
    /**
     * Rebuilt from hotSearchData on every showHotWords call, so it only ever holds the list for
     * the current type.
     */
    private List<HotWord> hotWordList = new ArrayList<>();
    /**
     * Shared by reference with HistoryWordAdapter2; loadSearchHistory refills it with at most ten
     * entries and deleteHistoryItem removes from it.
     */
    private List<LenovoWordList> historyList = new ArrayList<>();
    /**
     * Shared by reference with RelatedWordAdapter; only a successful suggestion response with at
     * least one word replaces its contents.
     */
    private List<LenovoWordList> relateWords = new ArrayList<>();
    /**
     * Set true after each successful load and by resetPaging; the next onScroll reporting a
     * non-zero visible count stores that count in firstPageSize and clears the flag, so the
     * measurement happens once per load.
     */
    private boolean awaitingFirstPageSize = false;
    private ImageView goTopButton;
    /**
     * Cached hot-word response; when it is non-null, tab clicks redraw from it instead of
     * requesting again.
     */
    private HotSearchData hotSearchData;
    /**
     * Attached in initView after any preset keyword has been written, and detached by
     * setSearchText, so only user edits reach afterTextChanged.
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
            // Blank text, spaces included, restores the start view: history is reloaded from
            // storage, and the suggestion panel and tip are hidden. For user type "1" the address
            // bar is hidden as well.
            if ("".equals(searchEdit.getText().toString().trim())) {
                LogUtils.e("afterTextChanged=====" + "0");
                hideLoading();
                loadSearchHistory();// 刷新搜索历史
                relateLayout.setVisibility(View.GONE);
                topTipLayout.setVisibility(View.GONE);
                originLayout.setVisibility(View.VISIBLE);
                if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
                    addressLayout.setVisibility(View.GONE);
                }
            } else {
                LogUtils.e("afterTextChanged=====" + ">0");
                // Each non-blank edit fires one suggestion request; the last response to arrive
                // decides what the panel shows.
                loadLenovoWords(searchEdit.getText().toString().trim());// 查询联想词
            }
        }
    };
    /**
     * Last searched text, set from the "keyword" extra in onCreate and by setSearchText for
     * non-null input; the retry listeners in searchMulti and searchMaster search this field again,
     * not their own parameter.
     */
    private String keyword;
    /**
     * searchByType sets it to "1" before each new search; only the no-data button handler sets
     * "2", and results fetched in mode "2" show the top tip.
     */
    private String requestMode;
    /**
     * When true, searchDrugs shows a progress dialog and both callbacks dismiss it and clear the
     * flag; only the address picker sets it.
     */
    private boolean loadingShown = false;

    /**
     * Binds views and listeners. It relies on onCreate having already set searchType and keyword,
     * and it finishes by reading the patient extras that searchDrugs later uses.
     */
    private void initView() {
        goTopButton = (ImageView) findViewById(R.id.iv_go_top);
        topTabLayout = (LinearLayout) findViewById(R.id.ll_top_tab);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        // Tapping the search bar container closes the screen.
        findViewById(R.id.layout_search).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Tapping the field brings back the keyboard and a visible cursor, both of which
        // searchByType turns off.
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = ((InputMethodManager) searchEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(searchEdit, 0);
                searchEdit.requestFocus();
                searchEdit.setCursorVisible(true);
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter submits, so one press runs one search. The
                // return value is submitSearch's result, so an empty field leaves the event
                // unconsumed.
                if (((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    return submitSearch();
                }
                return false;
            }
        });
        // Calls the field's own key-up handler directly with a built event; this skips key
        // dispatch, so the OnKeyListener above is not invoked by it.
        searchEdit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(1, 66));
        if (!StringUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }
        // The watcher is added after the preset keyword is written, so opening with a keyword
        // neither requests suggestions nor resets the start view.
        searchEdit.addTextChangedListener(searchTextWatcher);
        topTipLayout = findViewById(R.id.layout_top_tip);
        ImageView closeTip = (ImageView) findViewById(R.id.img_close_tip);
        closeTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topTipLayout.setVisibility(View.GONE);
            }
        });

        originLayout = findViewById(R.id.origin_layout);

        // 热门搜索
        hotSearchLayout = findViewById(R.id.layout_hot_search);

        // 搜索历史
        searchHistoryLayout = findViewById(R.id.layout_search_history);
        searchHistoryList = (ListView) findViewById(R.id.list_search_history);
        historyAdapter = new HistoryWordAdapter2(historyList);
        searchHistoryList.setAdapter(historyAdapter);
        // History tap: the row text becomes the query. setSearchText runs first so no suggestion
        // request fires, the word moves to the front of stored history, and the search runs with
        // the current searchType.
        searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyList directly; this is valid because the adapter
                // renders that same list.
                String keyword = historyList.get(position).assocWord;
                AnalyticsTracker.onEventNoop(activity, "", keyword);

                setSearchText(keyword);
                saveSearchKeyword(keyword);
                hideKeyboard();
                // 光标移到最后
                Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
                searchByType(searchType, keyword);
            }
        });
        // Shows stored history as soon as the screen opens, before any typing.
        loadSearchHistory(); // 历史词

        // 标签按钮
        View drugTagLayout = findViewById(R.id.layout_tag1);
        View masterTagLayout = findViewById(R.id.layout_tag2);
        View MultiTagLayout = findViewById(R.id.layout_tag3);
        tag1Text = (TextView) findViewById(R.id.tv_tag1);
        tag2Text = (TextView) findViewById(R.id.tv_tag2);
        tag3Text = (TextView) findViewById(R.id.tv_tag3);
        resultCountText = (TextView) findViewById(R.id.tv_search_result);
        addressText = (TextView) findViewById(R.id.tv_address);
        tagLine1 = findViewById(R.id.tag_bottom_line1);
        tagLine2 = findViewById(R.id.tag_bottom_line2);
        tagLine3 = findViewById(R.id.tag_bottom_line3);
        // The three tab handlers differ only in the highlighted tab and the analytics event name.
        // Each sets searchType and the hint to "", redraws hot words and, when the field has text,
        // reruns the search.
        drugTagLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSearchItemBtn");
                tag1Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tag2Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag3Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tagLine1.setVisibility(View.VISIBLE);
                tagLine2.setVisibility(View.GONE);
                tagLine3.setVisibility(View.GONE);
                searchType = "";
                searchEdit.setHint("");
                // A cached response is redrawn for the new type; without one, fetchHotSearch
                // requests it and calls showHotWords itself on success.
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
            }
        });

        masterTagLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSearchKOLBtn");
                tag1Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag2Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tag3Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tagLine1.setVisibility(View.GONE);
                tagLine2.setVisibility(View.VISIBLE);
                tagLine3.setVisibility(View.GONE);
                searchType = "";
                searchEdit.setHint("");
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
            }
        });

        MultiTagLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSearchMultipleBtn");
                tag1Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag2Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag3Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tagLine1.setVisibility(View.GONE);
                tagLine2.setVisibility(View.GONE);
                tagLine3.setVisibility(View.VISIBLE);
                searchType = "";
                searchEdit.setHint("");
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
            }
        });

        // 清除历史
        Button clearHistory = (Button) findViewById(R.id.btn_clear_history);
        // Asks for confirmation, then deletes the stored history key and hides the section.
        // historyList in memory is left as is until loadSearchHistory rebuilds it the next time
        // the field becomes blank.
        clearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage((CharSequence) "");
                dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        PrefsUtils.removeKey("pref_global_search_history");
                        searchHistoryLayout.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        // 联想词
        relateLayout = findViewById(R.id.relate_layout_parent);
        relateWordListView = (ListView) findViewById(R.id.list_relate_word);
        relateWordAdapter = new RelatedWordAdapter(relateWords);
        relateWordListView.setAdapter(relateWordAdapter);
        // Suggestion tap follows the same steps as a history tap: set text without triggering the
        // watcher, store, move the cursor to the end, search.
        relateWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String keyword = relateWords.get(position).assocWord;
                AnalyticsTracker.onEventNoop(activity, "", keyword);
                setSearchText(keyword);
                saveSearchKeyword(keyword);
                hideKeyboard();
                // 光标移到最后
                Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
                searchByType(searchType, keyword);
            }
        });

        // 搜索结果列表
        resultListView = (PullToRefreshListView) findViewById(R.id.list_search_result);
        // Starts with pull-down only; searchDrugs turns pull-up loading on when a full page of ten
        // arrives, while searchMulti and searchMaster turn both pulls off.
        resultListView.setScrollingWhileRefreshingEnabled(true);
        resultListView.setMode(Mode.PULL_FROM_START);
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int MMMvisibleItemCount,
                                 int totalItemCount) {

                LogUtils.e("firstVisibleItem=" + firstVisibleItem);
                LogUtils.e("MMMvisibleItemCount=" + MMMvisibleItemCount);
                LogUtils.e("totalItemCount=" + totalItemCount);

                // Measures the first page once per load. Example: if 6 rows fit after a load,
                // firstPageSize becomes 6, and the button shows once the first visible position is
                // 6 or more.
                if (awaitingFirstPageSize && MMMvisibleItemCount != 0) {
                    firstPageSize = MMMvisibleItemCount;
                    LogUtils.e("MMMfirstSize=" + firstPageSize);
                    awaitingFirstPageSize = false;
                }

                // Position 0 hides the button. Between 1 and firstPageSize - 1 neither branch
                // runs, so the button keeps its previous state.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                }
                if (firstPageSize != 0 && firstVisibleItem >= firstPageSize) {
                    goTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 先按哈希值分支，再比较字符串确定类型
        int typeIndex = -1;
        // typeIndex stays -1 unless the string's hashCode hits a case label and the equals test
        // under it also passes; 0, 1 or 2 then selects a branch below, and -1 selects none.
        switch (searchType.hashCode()) {
            case 86:
                if (searchType.equals("")) {
                    typeIndex = 1;
                }
                break;
            case 96673:
                if (searchType.equals("all")) {
                    typeIndex = 2;
                }
                break;
            case 3092384:
                if (searchType.equals("drug")) {
                    typeIndex = 0;
                }
                break;
        }
        // Preselects the tab that matches the incoming type. Each matched case sets searchType to
        // "", refreshes hot words and searches any preset keyword; an unmatched type skips all of
        // this.
        switch (typeIndex) {
            case 0:
                tag1Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tag2Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag3Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tagLine1.setVisibility(View.VISIBLE);
                tagLine2.setVisibility(View.GONE);
                tagLine3.setVisibility(View.GONE);
                searchType = "";
                // This is the only branch that sets a non-empty hint.
                searchEdit.setHint("商品名、通用名");
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
                break;
            case 1:
                tag1Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag2Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tag3Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tagLine1.setVisibility(View.GONE);
                tagLine2.setVisibility(View.VISIBLE);
                tagLine3.setVisibility(View.GONE);
                searchType = "";
                searchEdit.setHint("");
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
                break;
            case 2:
                tag1Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag2Text.setTextColor(getResources().getColor(R.color.greyishBrown));
                tag3Text.setTextColor(getResources().getColor(R.color.greenishTeal));
                tagLine1.setVisibility(View.GONE);
                tagLine2.setVisibility(View.GONE);
                tagLine3.setVisibility(View.VISIBLE);
                searchType = "";
                searchEdit.setHint("");
                if (hotSearchData != null) {
                    showHotWords();
                } else {
                    fetchHotSearch();
                }
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    searchByType(searchType, searchEdit.getText().toString());
                }
                break;
        }

        // With no stored latitude, the no-location hint view is shown if the layout contains it.
        if (StringUtils.isNullOrEmptyObject(LocationHelper.getLatitude())) {
            showNoLocationHint();
        }
        // Jumps the result list back to its first row; the scroll listener then hides the button
        // because position 0 becomes visible.
        goTopButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resultListView.getRefreshableView().setSelection(0);
            }
        });

        // 上拉加载更多&下拉刷新
        resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down reloads page one and pull-up loads the next page, but only when searchType
            // is "drug". With any other type the pull does nothing, which the disabled modes from
            // searchMulti and searchMaster keep from happening.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (searchType.equals("drug")) {
                    searchDrugs(searchEdit.getText().toString(), requestMode, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.e("onPullUpToRefresh");
                if (searchType.equals("drug")) {
                    searchDrugs(searchEdit.getText().toString(), requestMode, false);
                }
            }
        });

        // Picker data is built on first use only, guarded by cityNames being empty. The keyboard
        // is hidden so the picker is not covered.
        addressText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityNames.size() == 0) {
                    loadCityData();
                }

                KeyboardUtils.hideKeyboard(activity);
                showAddressPicker();
            }
        });

        // Read at the end of initView; searchDrugs checks patientName on every drug request.
        patientName = getIntent().getStringExtra("patientName");
        patientAvatar = getIntent().getStringExtra("patientAvatar");
        if (!TextUtils.isEmpty(patientName)) {
            topTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search);

        if (StringUtils.isEmpty(getIntent().getStringExtra("type"))) {
            searchType = "";
        } else {
            searchType = getIntent().getStringExtra("type");
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            keyword = getIntent().getStringExtra("keyword");
        }

        initView();
        // Requests hot words on every creation; the cache in hotSearchData only serves later tab
        // clicks.
        loadInitialData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts, so each visible period is tracked as a
        // pair.
        AnalyticsTracker.endPageTracking(activity, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "");
        if (resultListView != null) {
            // Redraws the visible result rows on each return to the screen; the null check covers
            // a resume before initView has bound the list.
            resultListView.getRefreshableView().invalidateViews();// 重新刷新一下。
        }
    }

    /**
     * Builds a signed URL from the trimmed text and fills the suggestion panel from the response.
     * An OK response with words replaces relateWords and shows the panel, while an OK response
     * with none leaves the previous words and visibility unchanged. Codes "7" and "1" and network
     * errors hide the panel. The synchronized modifier covers only sending the request, not the
     * later callback.
     */
    private synchronized void loadLenovoWords(final String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.lenovoWord2Url, keyword);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    LenovoWordListData lenovolist = JsonResponseParser.parse(result, LenovoWordListData.class);
                    if (null != lenovolist) {
                        if (null != lenovolist.lenovoWordList && lenovolist.lenovoWordList.size() > 0) {
                            relateWords.clear();
                            relateWords.addAll(lenovolist.lenovoWordList);
                            relateWordAdapter.notifyDataSetChanged();
                            relateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    relateLayout.setVisibility(View.GONE);
                } else if (JsonResponseParser.getCode(result).equals("1")) {
                    relateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                relateLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves the keyword to the front of the stored history and drops earlier copies of it.
     * Keywords rejected by StringUtils.isValidString are not stored. The stored string has no
     * length cap; only its first ten entries are displayed.
     */
    private void saveSearchKeyword(String keyword) {
        LogUtils.e("saveSearchKeyword==========");
        if (!StringUtils.isValidString(keyword, true)) {
            return;
        }

        // 记录搜索历史
        String origin = PrefsUtils.getStringWithDefault(
                "pref_global_search_history", "");
        LogUtils.e("saveSearchKeyword==========" + origin);
        if (StringUtils.isValidString(origin, true)) {
            // Example: stored "a&,&b&,&c" with keyword "b" gives builder "&,&a&,&c", delete(0,3)
            // trims it to "a&,&c", and the saved value is "b&,&a&,&c".
            String[] history = origin.split("&,&");
            if (history.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String item : history) {
                    if (item.equals(keyword)) {
                    } else {
                        builder.append("&,&");
                        builder.append(item);
                    }
                }
                String newHistory = keyword
                        + "&,&"
                        + builder.delete(0, 3).toString();
                PrefsUtils.putString2("pref_global_search_history", newHistory);
            }
        } else {
            PrefsUtils.putString2("pref_global_search_history", keyword);
        }
    }

    /**
     * Writes text into the field without the watcher running, so programmatic text neither
     * requests suggestions nor resets the view. Null input still goes to setText but leaves the
     * keyword field unchanged.
     */
    private void setSearchText(String newText) {
        if (newText != null) {
            keyword = newText;
        }
        searchEdit.removeTextChangedListener(searchTextWatcher);
        searchEdit.setText(newText);
        searchEdit.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Removes one history row from storage and from the shown list, and hides the section when the
     * list is emptied. Any exception, such as a position out of range, is printed and ignored.
     */
    private void deleteHistoryItem(int pos) {
        try {
            String keyword = historyList.get(pos).assocWord;
            deleteSearchKeyword(keyword);
            historyList.remove(pos);
            if (historyList.size() == 0) {
                searchHistoryLayout.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two-level picker data from the city_list string resource. Index 0 of both lists
     * is a blank entry, and each province's city list also starts with "". Example: one province X
     * with cities P and Q gives provinceNames ["", X] and cityNames [[""], ["", P, Q]]. If the
     * resource does not parse, only the blank pair remains.
     */
    private void loadCityData() {
        provinceNames.add("");
        ArrayList<String> cityName = new ArrayList<String>();
        cityName.add("");
        cityNames.add(cityName);
        String city = getResources().getString(R.string.city_list);

        LogUtils.e("city:" + city);
        if (JsonResponseParser.isSuccess(city)) {
            LogUtils.e("city:" + city);
            BankAddressEntity bankAddressEntity = JsonResponseParser.parse(city, BankAddressEntity.class);
            if (bankAddressEntity != null && bankAddressEntity.getProvinceList().size() > 0) {
                LogUtils.e("city:" + city);
                for (int i = 0; i < bankAddressEntity.getProvinceList().size(); i++) {
                    provinceNames.add(bankAddressEntity.getProvinceList().get(i).getProvinceName());
                    // 城市
                    ArrayList<String> cityName2 = new ArrayList<String>();
                    cityName2.add("");
                    for (int j = 0; j < bankAddressEntity.getProvinceList().get(i).getCityList().size(); j++) {
                        cityName2.add(bankAddressEntity.getProvinceList().get(i)
                                .getCityList().get(j).getCityName());
                    }
                    cityNames.add(cityName2);
                }
            }
        }
    }

    /**
     * 加载搜索历史
     */
    private void loadSearchHistory() {
        // Rebuilds historyList from the stored string. Each entry is marked history "1" so its row
        // shows a delete icon; an empty or invalid stored value hides the section.
        String history = PrefsUtils.getStringWithDefault(
                "pref_global_search_history", "");
        historyList.clear();
        if (StringUtils.isValidString(history, true)) {
            String[] his = history.split("&,&");
            // Caps the display at ten; for example, 14 stored entries show the first ten, which
            // are the newest because saveSearchKeyword prepends.
            int size = his.length <= 10 ? his.length : 10;
            LenovoWordList item;
            for (int i = 0; i < size; i++) {
                item = new LenovoWordList();
                item.setAssoc_word(his[i]);
                item.setGroup_s("");
                item.setHistory("1");
                historyList.add(item);
            }
            historyAdapter.notifyDataSetChanged();
            searchHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders history rows from the shared list, inflating a fresh row on each getView call
     * without reusing convertView. The delete icon appears only for entries whose history is "1",
     * which loadSearchHistory always sets.
     */
    class HistoryWordAdapter2 extends BaseAdapter {
        private List<LenovoWordList> words;

        HistoryWordAdapter2(List<LenovoWordList> words) {
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            LenovoWordList item = words.get(position);
            View view = getLayoutInflater().inflate(R.layout.item_multisearch_history, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.assocWord);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            String his = item.history;
            if (his != null && "1".equals(his)) {
                img_delete.setVisibility(View.VISIBLE);
                // The captured position stays correct because deleteHistoryItem calls
                // notifyDataSetChanged, which rebinds every row with its current position.
                img_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteHistoryItem(position);
                    }
                });
            } else {
                img_delete.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Renders suggestion rows with the same row layout as history, with the delete icon always
     * hidden so suggestions cannot be removed.
     */
    class RelatedWordAdapter extends BaseAdapter {
        private List<LenovoWordList> words;

        RelatedWordAdapter(List<LenovoWordList> words) {
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LenovoWordList item = words.get(position);
            View view = getLayoutInflater().inflate(R.layout.item_multisearch_history, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.assocWord);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Fetches all hot-word lists in one request and caches the parsed result. On OK it draws the
     * tags; code "7" and network errors hide the section, and other codes leave the section as it
     * was.
     */
    private void fetchHotSearch() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.allSearchKeyWordListUrl);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    hotSearchData = JsonResponseParser.parse(result, HotSearchData.class);
                    if (hotSearchData != null) {
                        showHotWords();
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    hotSearchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                hotSearchLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses the hot-word list for the current searchType: VWordList for typeIndex 1, allWordList
     * for 2, and drugWordList for 0 or an unmatched type. It then rebuilds the tag layout from
     * scratch. Does nothing until hotSearchData has been fetched.
     */
    private void showHotWords() {
        if (hotSearchData == null) {
            return;
        }
        hotWordList.clear();
        String type = "";
        // 先按哈希值分支，再比较字符串确定类型
        int typeIndex = -1;
        switch (searchType.hashCode()) {
            case 86:
                if (searchType.equals("")) {
                    typeIndex = 1;
                }
                break;
            case 96673:
                if (searchType.equals("all")) {
                    typeIndex = 2;
                }
                break;
            case 3092384:
                if (searchType.equals("drug")) {
                    typeIndex = 0;
                }
                break;
        }
        switch (typeIndex) {
            case 1:
                hotWordList.addAll(hotSearchData.VWordList);
                type = "";
                break;
            case 0:
                hotWordList.addAll(hotSearchData.drugWordList);
                type = "";
                break;
            case 2:

                hotWordList.addAll(hotSearchData.allWordList);
                type = "";
                break;
            default:
                hotWordList.addAll(hotSearchData.drugWordList);
                type = "";
                break;
        }
        // An empty list for the type hides the whole section instead of showing an empty tag area.
        if (hotWordList.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
            FlowLayout hotTagLayout = (FlowLayout) findViewById(R.id.multitv_hot_search);
            // Old tags are removed first, so switching tabs does not pile up tags from several
            // lists.
            hotTagLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (final HotWord hotWord : hotWordList) {
                TextView keyword = (TextView) inflater.inflate(
                        R.layout.tv_user_tag, hotTagLayout, false);
                int blue = getResources().getColor(R.color.warmGreyFive);
                // The tag background from tv_user_tag must be a GradientDrawable or this cast
                // fails; its stroke width of 1 is in pixels.
                GradientDrawable gd = (GradientDrawable) keyword.getBackground();
                gd.setStroke(1, blue);
                gd.setColor(getResources().getColor(R.color.white));
                keyword.setTextColor(blue);
                keyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                keyword.setText(hotWord.keyword);
                // Copied into a final local for the click handler; every branch above sets type to
                // "", so the analytics map always carries "".
                final String finalType = type;
                keyword.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", finalType);
                        MobclickAgent.onEvent(activity, "clickSearchHotWord", map);
                        // Tags with an empty keyword only log the analytics event; otherwise the
                        // tag follows the same steps as a history tap.
                        if (!StringUtils.isEmpty(hotWord.keyword)) {
                            setSearchText(hotWord.keyword);
                            saveSearchKeyword(hotWord.keyword);
                            Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
                            searchByType(searchType, hotWord.keyword);
                        }
                    }
                });
                hotTagLayout.addView(keyword);
            }
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化
     */
    private void loadInitialData() {
        // 获取热门搜索词
        fetchHotSearch();
    }

    /**
     * 重置分页
     */
    private void resetPaging() {
        // 重置每页的数目
        firstPageSize = 0;
        // Makes the next scroll after results measure a fresh visible count, and hides the
        // go-to-top button until that happens.
        awaitingFirstPageSize = true;
        goTopButton.setVisibility(View.GONE);
    }

    /**
     * 提交关键字进行搜索
     */
    private boolean submitSearch() {
        // Removes every space, not just leading and trailing ones (for example " a b " becomes
        // "ab"), before validating. Invalid text shows a toast and returns false so the Enter
        // event is not consumed. Otherwise the cleaned text is written back, stored and searched,
        // and true is returned.
        LogUtils.e("KEYCODE_ENTER=======");
        hideKeyboard();
        String keyword = searchEdit.getText().toString().replace(" ", "");
        if (!StringUtils.isValidString(keyword, true)) {
            ToastUtils.show("搜索内容不能为空");
            return false;
        }

        setSearchText(keyword);
        saveSearchKeyword(keyword);
        // 光标移到最后
        Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
        searchByType(searchType, keyword);
        return true;
    }

    /**
     * Shows a province and city picker that starts on the blank first row. Choosing a row stores
     * the region filter and, if the field has text, reruns page one of the drug search with a
     * progress dialog, whatever the current searchType and using the last requestMode.
     */
    private void showAddressPicker() {

        OptionsPickerView pvOptions = new OptionsPickerView(activity);
        pvOptions.setPicker(provinceNames, cityNames, true);
        pvOptions.setTitle("");

        pvOptions.setCyclic(true);
        pvOptions.setCancelable(false);
        pvOptions.setSelectOptions(0, 0);
        pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes both lists because loadCityData keeps them aligned; options3 is
                // unused since the picker has only two levels.
                province = provinceNames.get(options1);
                city = cityNames.get(options1).get(option2);
                addressText
                        .setText(province + " " + city);
                // The blank first province means no filter, so the label and both filter values
                // are cleared rather than showing " ".
                if (province.equals("")) {
                    addressText.setText("");
                    province = "";
                    city = "";
                }
                String keyword = searchEdit.getText().toString();
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    loadingShown = true;
                    searchDrugs(keyword, requestMode, true);
                }

            }
        });
        pvOptions.show();
    }

    protected void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the keyboard only when the input method manager reports it is active, using the
        // window's decor view token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    protected void showNoLocationHint() {
        // The no-location view is optional in the layout, so a missing view is skipped.
        View noLocationView = findViewById(R.id.multisearch_layout_no_location);
        if (noLocationView != null) {
            noLocationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every stored copy of the keyword and keeps the others in order. Example: "a&,&b&,&c"
     * without "b" becomes "a&,&c". When only one entry is stored, the key is removed outright.
     */
    private void deleteSearchKeyword(String keyword) {
        LogUtils.e("deleteSearchKeyword==========");
        if (!StringUtils.isValidString(keyword, true)) {
            return;
        }

        String origin = PrefsUtils.getStringWithDefault("pref_global_search_history", "");
        LogUtils.e("deleteSearchKeyword==========" + origin);
        if (StringUtils.isValidString(origin, true)) {
            String[] history = origin.split("&,&");
            if (history.length == 1) {
                PrefsUtils.removeKey("pref_global_search_history");
            } else {
                StringBuilder builder = new StringBuilder();
                for (String item : history) {
                    if (item.equals(keyword)) {
                    } else {
                        builder.append("&,&");
                        builder.append(item);
                    }
                }
                String newHistory = builder.delete(0, 3).toString();
                PrefsUtils.putString2("pref_global_search_history", newHistory);
            }
        }
    }

    /**
     * Runs the combined search with both pulls disabled, since this result has no paging. A
     * non-empty list gets a new MultiResultAdapter, hides the start view and re-arms the
     * first-page measurement. An empty list or code "7" shows the no-data view, a network error
     * shows the error view, and both retry with the keyword field. Any other code changes nothing.
     */
    private void searchMulti(final String keyword) {
        resultListView.setMode(Mode.DISABLED);
        resultListView.disablePullUpToLoadMore();
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchResultUrl, keyword);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    MultiSearchResultData multiData = JsonResponseParser.parse(result, MultiSearchResultData.class);
                    if (null != multiData) {
                        if (null != multiData.searchResultList && multiData.searchResultList.size() > 0) {
                            multiResultAdapter = new MultiResultAdapter(activity, multiData.searchResultList, keyword);
                            resultListView.setAdapter(multiResultAdapter);
                            resultListView.setVisibility(View.VISIBLE);
                            originLayout.setVisibility(View.GONE);
                            hideLoading();
                            awaitingFirstPageSize = true;
                            return;
                        }
                    }
                    showNoDataWithListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries with the activity's keyword field, which holds whatever
                            // setSearchText last stored, not this method's parameter.
                            searchByType(searchType, MultiSearchActivity.this.keyword);
                        }
                    });
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    showNoDataWithListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchByType(searchType, MultiSearchActivity.this.keyword);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchByType(searchType, MultiSearchActivity.this.keyword);
                    }
                });
            }
        });
    }

    /**
     * Same flow as searchMulti but reads VList. It also passes the "DrugDetailInfo" extra to
     * MasterResultAdapter, as whatever getSerializableExtra returns, including when the extra is
     * absent.
     */
    private void searchMaster(final String keyword) {
        resultListView.setMode(Mode.DISABLED);
        resultListView.disablePullUpToLoadMore();
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchVUrl, keyword);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    MultiSearchResultData masterData = JsonResponseParser.parse(result, MultiSearchResultData.class);
                    if (null != masterData) {
                        if (null != masterData.VList && masterData.VList.size() > 0) {
                            DrugDetailInfo drugDetailInfo = (DrugDetailInfo) getIntent().getSerializableExtra("DrugDetailInfo");
                            masterResultAdapter = new MasterResultAdapter(activity, masterData.VList, keyword, drugDetailInfo);
                            resultListView.setAdapter(masterResultAdapter);
                            resultListView.setVisibility(View.VISIBLE);
                            originLayout.setVisibility(View.GONE);
                            hideLoading();
                            awaitingFirstPageSize = true;
                            return;
                        }
                    }
                    showNoDataWithListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchByType(searchType, MultiSearchActivity.this.keyword);
                        }
                    });
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    showNoDataWithListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchByType(searchType, MultiSearchActivity.this.keyword);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchByType(searchType, MultiSearchActivity.this.keyword);
                    }
                });
            }
        });
    }

    @Override
    public void showNoDataWithListener(OnClickListener reloadListener) {
        View reloadButton = findViewById(R.id.pubblico_error_and_loading_layout);
        View errorLayout = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        Button btn_morenet = (Button)findViewById(R.id.btn_get_more);

        if (null != reloadButton) {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(reloadListener);
        }
        if (null != errorLayout) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (null != img_network_error) {
            // 先按哈希值分支，再比较字符串确定类型
            int typeIndex = -1;
            switch (searchType.hashCode()) {
                case 86:
                    if (searchType.equals("")) {
                        typeIndex = 1;
                    }
                    break;
                case 96673:
                    if (searchType.equals("all")) {
                        typeIndex = 2;
                    }
                    break;
                case 3092384:
                    if (searchType.equals("drug")) {
                        typeIndex = 0;
                    }
                    break;
            }
            switch (typeIndex) {
                case 0:
                    img_network_error.setImageResource(R.drawable.multisearch_drug_no_result);
                    // For the drug type with requestMode "1", the button's handler reruns page one
                    // in mode "2"; this is the only place mode "2" is set.
                    if (!StringUtils.isEmpty(requestMode) && requestMode.equals("1")) {
                        btn_morenet.setVisibility(View.GONE);
                        btn_morenet.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestMode = "2";
                                searchDrugs(keyword, requestMode, true);
                            }
                        });
                    } else {
                        btn_morenet.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    btn_morenet.setVisibility(View.GONE);
                    img_network_error.setImageResource(R.drawable.multisearch_chemist_no_result);
                    break;
                case 2:
                    btn_morenet.setVisibility(View.GONE);
                    img_network_error.setImageResource(R.drawable.multisearch_all_no_result);
                    break;
                default:
                    btn_morenet.setVisibility(View.GONE);
                    img_network_error.setImageResource(R.drawable.multisearch_drug_no_result);
                    break;
            }
            // The image is made visible after it is chosen, so the type-specific picture is never
            // shown before it has been set.
            img_network_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a new search. It hides the cursor, keyboard, loading overlay, suggestions and tip,
     * resets requestMode to "1", resets paging, then dispatches on type. typeIndex 0 and an
     * unmatched type both run searchDrugs page one, 1 runs searchMaster, and 2 runs searchMulti.
     */
    private void searchByType(String type, String keyword) {
        searchEdit.setCursorVisible(false);
        hideKeyboard();
        requestMode = "1";
        hideLoading();
        relateLayout.setVisibility(View.GONE);// 搜索的时候把联想词隐藏掉
        topTipLayout.setVisibility(View.GONE);
        resetPaging();
        // 先按哈希值分支，再比较字符串确定类型
        int typeIndex = -1;
        switch (type.hashCode()) {
            case 86:
                if (type.equals("")) {
                    typeIndex = 1;
                }
                break;
            case 96673:
                if (type.equals("all")) {
                    typeIndex = 2;
                }
                break;
            case 3092384:
                if (type.equals("drug")) {
                    typeIndex = 0;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
                searchDrugs(keyword, requestMode, true);
                break;
            case 1:
                searchMaster(keyword);
                break;
            case 2:
                searchMulti(keyword);
                break;
            default:
                searchDrugs(keyword, requestMode, true);
                break;
        }
    }

    /**
     * 查询药品
     */
    private void searchDrugs(final String keyword, final String requestMode, final boolean newSearch) {
        // Fetches one page of drug results, either replacing storeList (newSearch) or appending to
        // it. The patient-consult analytics event fires only when patientName is non-empty.
        if (!TextUtils.isEmpty(patientName)) {
            MobclickAgent.onEvent(context, "clickConsultmedicalsearch");
        }
        // Re-enables pull-down, which searchMulti and searchMaster may have turned off.
        resultListView.setMode(Mode.PULL_FROM_START);

        // A new search starts at page 0 and clears storeList. The existing adapter is notified so
        // it does not keep showing rows that were just removed.
        if (newSearch) {
            pageIndex = 0;
            storeList.clear();
            if (drugResultAdapter != null) drugResultAdapter.notifyDataSetChanged();
        } else {
            pageIndex++;
        }
        // Offset and size go as strings. Example: after two pull-ups pageIndex is 2, so the
        // request asks for offset "20" with size "10", along with the region filter and userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchDrugOTCUrl, keyword, requestMode, pageIndex * 10 + "", "10", province, city, userId);
        LogUtils.e("=========" + url);
        // The dialog is shown only for searches started from the address picker, which set
        // loadingShown.
        if (loadingShown) {
            ProgressDialogUtils.showLoading(context);
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadingShown) {
                    ProgressDialogUtils.dismissLoading();
                    loadingShown = false;
                }
                // The address bar is shown only for logged-in users whose stored user type is "1",
                // and is hidden in every other case.
                if (isLoggedIn()) {
                    if ("1".equals(PrefsUtils.getString2("pref_usertype"))) {
                        addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLayout.setVisibility(View.GONE);
                    }
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
                // "0" means data, "5" means no data, and "7" means no data or no further pages;
                // any other code leaves the screen unchanged.
                switch (JsonResponseParser.getCode(result)) {
                    case "0":// 正确
                        MultiSearchResultData drugData = JsonResponseParser.parse(result, MultiSearchResultData.class);
                        if (null != drugData && null != drugData.storeDetail && drugData.storeDetail.size() > 0) {
                            storeList.addAll(drugData.storeDetail);
                            LogUtils.e("size=" + storeList.size());
                            // The first page gets a new adapter over storeList; later pages only
                            // notify, because the adapter already holds that list.
                            if (newSearch) {
                                drugResultAdapter = new DrugResultAdapter(activity, storeList, keyword, patientName, patientAvatar);
                                resultListView.setAdapter(drugResultAdapter);
                            } else {
                                drugResultAdapter.notifyDataSetChanged();
                            }
                            resultListView.setVisibility(View.VISIBLE);
                            originLayout.setVisibility(View.GONE);
                            hideLoading();
                            if (!StringUtils.isEmpty(requestMode) && requestMode.equals("2")) {
                                topTipLayout.setVisibility(View.VISIBLE);
                            } else {
                                topTipLayout.setVisibility(View.GONE);
                            }
                            // A full page of 10 means more may follow, so pull-up loading is
                            // enabled; fewer rows means this was the last page. Example: 23
                            // results arrive as 10, 10 and 3, and loading stops after the third
                            // page.
                            if (drugData.storeDetail.size() == 10) {
                                resultListView.enablePullUpToLoadMore();
                                resultListView.onRefreshComplete();
                            } else {
                                resultListView.disablePullUpToLoadMore();
                                resultListView.onRefreshComplete();
                            }
                            // Re-arms the visible-count measurement for the go-to-top button after
                            // each page.
                            awaitingFirstPageSize = true;
                            // Shows queryTotal from the response, the server's total rather than
                            // the number of rows loaded so far.
                            resultCountText.setText("" + drugData.queryTotal + "");
                        } else {
                            resultCountText.setText("");
                            showNoDataWithListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                    case "5":
                        showNoDataWithListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        resultCountText.setText("");
                        break;
                    case "7":
                        // With rows already shown, code "7" only stops further loading; with none
                        // it shows the no-data view.
                        if (storeList.size() == 0) {
                            showNoDataWithListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else {
                            resultListView.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                if (loadingShown) {
                    ProgressDialogUtils.dismissLoading();
                    loadingShown = false;
                }
                resultCountText.setText("");
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }
}
