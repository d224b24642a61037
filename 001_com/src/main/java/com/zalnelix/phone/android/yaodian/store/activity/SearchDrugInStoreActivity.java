/*
 * Runs a drug search limited to one store, whose id comes from the launching intent's "storeId"
 * extra. Typing into the search box drives a text watcher that fetches suggestion words into a
 * list shown in place of the results. Picking a suggestion, pressing Enter or tapping the search
 * icon calls searchDrugs, which fetches the first page and replaces the results. loadMoreDrugs
 * appends later pages, using the current result count as the offset, and both fetches enable
 * load-more only when a page holds exactly 20 items. initView must run before setupAdapters,
 * because the adapters and listeners use the views and the store id that it looks up.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.SearchResultInStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreLenovoWordList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreLenovoWordListData;
import com.zalnelix.phone.android.yaodian.store.entity.YdDrugListWrap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDrugInStoreActivity extends BaseActivity {

    private EditText searchEditText;
    private TextView searchCancelView;
    private PullToRefreshListView resultListView;
    private ListView relateWordList;
    private View relateLayout;

    private ImageView searchIcon;

    private RelateWordAdapter relateWordAdapter;
    private SearchResultInStoreAdapter resultAdapter;

    /**
     * Offset sent as the page parameter. It is 0 for a new search and the current result count
     * when loading more, so after one full page of 20 it becomes 20.
     */
    private int pageIndex = 0;

    /**
     * Stays true until a search returns at least one item. While it is true, searchDrugs shows the
     * loading indicator; later searches run without it.
     */
    private boolean isFirstLoad = true;

    private String storeId;
    /**
     * Backing lists shared with the adapters by reference. They are cleared and refilled in place
     * so that notifyDataSetChanged sees the new contents.
     */
    private List<StoreLenovoWordList> relateWords = new ArrayList<StoreLenovoWordList>();
    private List<DrugList> drugList = new ArrayList<DrugList>();
    private RadioButton serviceChargeRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drug_in_store);
        initView();
        setupAdapters();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page span opened in onResume, so the name must match the one passed
        // to onPageStart.
        MobclickAgent.onPageEnd("店内搜索");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("店内搜索");
    }

    private void initView() {
        serviceChargeRadio = (RadioButton) findViewById(R.id.rb_service_charge);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // Only a stored user type of "1" shows the service charge option; any other value hides
        // it.
        if ("1".equals(PrefsUtils.getString2("pref_usertype"))){
            serviceChargeRadio.setVisibility(View.VISIBLE);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3);
        }else {
            serviceChargeRadio.setVisibility(View.GONE);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        }

        // Read here, before setupAdapters hands this id to the result adapter and to every
        // request.
        storeId = getIntent().getStringExtra("storeId");
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchCancelView = (TextView) findViewById(R.id.tv_search);
        resultListView = (PullToRefreshListView) findViewById(R.id.list_search_result);
        searchIcon = (ImageView) findViewById(R.id.btn_search);

        relateWordList = (ListView) findViewById(R.id.list_relate_word);
        relateLayout = findViewById(R.id.relate_layout_parent);

        // Focuses the box and asks for the keyboard after a short delay, then configures pulling
        // on the result list.
        focusAndShowKeyboard(searchEditText);
        setupRefresh();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active. The decor view's window
        // token is used so this works whichever view has focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    private void setupAdapters() {

        relateWordAdapter = new RelateWordAdapter(relateWords);
        relateWordList.setAdapter(relateWordAdapter);

        resultAdapter = new SearchResultInStoreAdapter(context, drugList, storeId);
        resultListView.setAdapter(resultAdapter);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The pull-to-refresh list counts its header views in position, so the header
                // count is subtracted. With one header, tapping position 1 opens drugList entry 0.
                // No chemist is passed.
                ActivityLauncher.openDrugDetailWithChemist(context, drugList.get(position - resultListView.getRefreshableView().getHeaderViewsCount()).cnName, drugList.get(position - resultListView.getRefreshableView().getHeaderViewsCount()).drugId, storeId, (DrugDetailData.RecommendChemist) null);
            }
        });

        relateWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion rows map one to one onto relateWords because this list has no
                // headers.
                StoreLenovoWordList word = relateWords.get(position);
                String query = word.drugName;

                AnalyticsTracker.onEventNoop(activity, "店内搜素", query);
                // Sets the text with the watcher detached; otherwise the change would start
                // another suggestion fetch and reopen the suggestion list over the results.
                setSearchTextSilently(query);
                hideKeyboard();
                // Puts the cursor at the end of the inserted suggestion.
                Selection.setSelection(searchEditText.getText(),
                        searchEditText.getText().toString().length());
                searchDrugs(query, storeId);
            }
        });

        searchEditText
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 显示软键盘
                        InputMethodManager inputManager = (InputMethodManager) searchEditText
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        // Tapping the box brings the keyboard back after a search has hidden it.
                        inputManager.showSoftInput(searchEditText, 0);
                        searchEditText.requestFocus();
                    }
                });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search. searchFromInput returns true to
                // consume the event, or false on empty input so the event carries on.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        & (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    return searchFromInput();
                }
                return false;
            }
        });
        searchEditText.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_ENTER));
        searchEditText.addTextChangedListener(searchTextWatcher);

        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike Enter, the icon sends the raw text, spaces included, without the empty
                // check.
                searchDrugs(searchEditText.getText().toString(), storeId);
            }
        });

        searchCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adapter for suggestion words. It holds the activity's relateWords list itself, so refills
     * made there appear after notifyDataSetChanged.
     */
    class RelateWordAdapter extends BaseAdapter {
        private List<StoreLenovoWordList> words;

        RelateWordAdapter(List<StoreLenovoWordList> words) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StoreLenovoWordList word = words.get(position);
            // Inflates a fresh row on every call without reusing convertView, and shows only the
            // drug name.
            View vi = getLayoutInflater().inflate(R.layout.item_multisearch_history, null);
            ((TextView)vi.findViewById(R.id.tv_title)).setText(word.drugName);
            return vi;
        }
    }

    private void setupRefresh() {

        resultListView.setScrollingWhileRefreshingEnabled(true);
        // Pulling starts disabled; the search callbacks turn load-more on after a full page of 20
        // and off otherwise.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        resultListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down repeats the search from the first page; pull-up appends the
                        // next page for the same text.
                        searchDrugs(searchEditText.getText().toString(), storeId);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadMoreDrugs(searchEditText.getText().toString(), storeId);
                    }
                });
    }

    private boolean searchFromInput() {

        LogUtils.e("KEYCODE_ENTER=======");

        // Every space is removed, not only those at the ends, so "vitamin c" is searched as
        // "vitaminc".
        String queryInput = searchEditText.getText().toString()
                .replace(" ", "");
        // Rejected input shows a toast and returns false, so the Enter key event is not consumed.
        if (!StringUtils.isValidString(queryInput, true)) {
            ToastUtils.show("搜索内容不能为空");
            return false;
        }
        // Writes the stripped text back with the watcher detached, so the box shows exactly what
        // was searched.
        setSearchTextSilently(queryInput);
        Selection.setSelection(searchEditText.getText(), searchEditText
                .getText().toString().length());
        searchDrugs(queryInput, storeId);
        return true;
    }

    private void setSearchTextSilently(String query) {
        searchEditText.removeTextChangedListener(searchTextWatcher);
        searchEditText.setText(query);
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only text counts as empty. The suggestions are hidden, old results are
            // cleared and the not-found image is shown.
            if ("".equals(searchEditText.getText().toString().trim())) {

                LogUtils.e("afterTextChanged=====0");

                relateLayout.setVisibility(View.GONE);

                drugList.clear();
                resultAdapter.notifyDataSetChanged();
                showErrorImage(R.drawable.icon_sorry_cant_find_drug,"");

            } else {

                LogUtils.e("afterTextChanged=====>0");

                // Removes any loading indicator before fetching suggestions for the trimmed text.
                hideLoading();
                loadRelateWords(searchEditText.getText().toString().trim(), storeId);

            }

        }
    };

    private void searchDrugs(String query, String isFilter) {
        // A new search always starts from offset 0.
        pageIndex = 0;
        if (isFirstLoad) {
            showLoading();
        }

        // Hides the suggestions at once, before the response arrives.
        relateLayout.setVisibility(View.GONE);
        // Signed request built from the store id field, the query and the offset, with an empty
        // string as the last argument.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeSearchInfoOtcUrl, storeId,
                query, pageIndex + "", "");

        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                hideLoading();

                if (JsonResponseParser.isOk(content)) {

                    YdDrugListWrap ydDrugListWrap = JsonResponseParser.parse(
                            content, YdDrugListWrap.class);

                    List<DrugList> ydGoodsList = ydDrugListWrap.ydGoodsList;
                    // A null or empty page leaves the earlier results in drugList and shows the
                    // not-found image instead.
                    if (ydGoodsList != null && ydGoodsList.size() > 0) {

                        // Replaces rather than appends, since this is the first page.
                        drugList.clear();
                        drugList.addAll(ydDrugListWrap.ydGoodsList);

                        LogUtils.e("========" + drugList.get(0).cnName);

                        resultAdapter.notifyDataSetChanged();
                        resultListView.onRefreshComplete();

                        relateLayout.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);
                        // Only a non-empty result ends the first-load phase.
                        isFirstLoad = false;

                        // 一页满 20 条时可能还有更多
                        if (ydDrugListWrap.ydGoodsList.size() == 20) {
                            resultListView.enablePullUpToLoadMore();
                        } else {
                            resultListView.disablePullUpToLoadMore();
                        }

                    } else {
                        resultListView.disablePullUpToLoadMore();
                        showErrorImage(R.drawable.icon_sorry_cant_find_drug,"");
                    }

                } else if (JsonResponseParser.getCode(content).equals("7")) {
                    // A response code of "7" is handled like an empty result. Other failing codes
                    // get only the hideLoading call made above.
                    resultListView.disablePullUpToLoadMore();
                    showErrorImage(R.drawable.icon_sorry_cant_find_drug,"");
                }

            }

            @Override
            public void onError(Exception e) {
                // Ends any running pull animation before the network error view appears.
                resultListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    /**
     * The lock covers only building and sending the request; the callbacks run later, outside it.
     * The text watcher passes storeId as the second argument.
     */
    private synchronized void loadRelateWords(String keyword, String cityId) {

        String url = ApiUrls.buildSignedUrl(ApiUrls.lenovoStoreWordUrl, keyword, cityId);

        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String content) {

                if (JsonResponseParser.isOk(content)) {

                    StoreLenovoWordListData lenovoWordList = JsonResponseParser.parse(content, StoreLenovoWordListData.class);

                    // Suggestions are replaced only when the response holds at least one word. An
                    // empty list leaves the previous suggestions and visibility unchanged.
                    if (lenovoWordList != null
                            && lenovoWordList.storeLenovoWordList != null
                            && lenovoWordList.storeLenovoWordList.size() > 0) {

                        relateWords.clear();
                        relateWords.addAll(lenovoWordList.storeLenovoWordList);

                        relateWordAdapter.notifyDataSetChanged();

                        // Suggestions and results take turns on screen, so showing the suggestion
                        // list hides the results.
                        resultListView.setVisibility(View.GONE);

                        relateLayout.setVisibility(View.VISIBLE);

                    }

                } else if (JsonResponseParser.getCode(content).equals("7")) {

                    // Codes "7" and "1", and a network error, all hide the suggestion list.
                    relateLayout.setVisibility(View.GONE);

                } else if (JsonResponseParser.getCode(content).equals("1")) {

                    relateLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onError(Exception e) {

                relateLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadMoreDrugs(String query, String isFilter) {
        // The offset is the number of items already loaded. After two full pages of 20, the next
        // request asks from 40.
        pageIndex = drugList.size();
        relateLayout.setVisibility(View.GONE);
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeSearchInfoOtcUrl, storeId,
                query, pageIndex + "", "");

        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String content) {

                hideLoading();

                if (JsonResponseParser.isOk(content)) {

                    YdDrugListWrap ydDrugListWrap = JsonResponseParser.parse(
                            content, YdDrugListWrap.class);

                    List<DrugList> ydGoodsList = ydDrugListWrap.ydGoodsList;
                    if (ydGoodsList != null && ydGoodsList.size() > 0) {

                        // Appends to the existing results, unlike searchDrugs.
                        drugList.addAll(ydDrugListWrap.ydGoodsList);

                        resultAdapter.notifyDataSetChanged();
                        resultListView.onRefreshComplete();
                        relateLayout.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);

                        // A page shorter than 20 means there is nothing more to fetch, so
                        // load-more is turned off.
                        if (ydDrugListWrap.ydGoodsList.size() == 20) {
                            resultListView.enablePullUpToLoadMore();
                        } else {
                            resultListView.disablePullUpToLoadMore();
                        }

                    } else {
                        resultListView.disablePullUpToLoadMore();
                    }

                } else if (JsonResponseParser.getCode(content).equals("7")) {
                    resultListView.disablePullUpToLoadMore();
                    // Code "7" also stops the pull animation and turns load-more off.
                    resultListView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Exception e) {

                resultListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }


    /**
     * Focuses the box, puts the cursor at the end and asks for the keyboard after 100 ms. A null
     * box is ignored.
     */
    public void focusAndShowKeyboard(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            showKeyboard(editText, true, 100);
        }
    }

    /**
     * Shows the soft keyboard for the given EditText.
     *
     * @param editText  The editText that receives the keyboard input.
     * @param delayed   Whether to show the keyboard after a delay instead of at once.
     * @param delayTime The delay in milliseconds, used when delayed is true.
     */
    private void showKeyboard(final EditText editText, boolean delayed, int delayTime) {
        if (delayed) {
            // When delayed, the request runs on the Timer's own background thread once delayTime
            // milliseconds have passed.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                }
            }, delayTime);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }
}
