/*
 * Runs a drug search screen scoped to one store. Each non-blank edit of the search box asks the
 * server for suggested words and shows them in a list. Pressing Enter, or tapping a suggestion,
 * opens SearchDrugResultListActivity with the keyword and the store id. onCreate reads storeId
 * from the launching intent before initView wires the listeners, so every handler uses that value.
 * The suggestion list object is shared with its adapter: the network callback refills it in place
 * while whiteLayout and relateLayout are toggled between the blank state and the suggestion layer.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.AssociateWordList;
import com.zalnelix.phone.android.yaodian.store.entity.AssociateWordListData;

import java.util.ArrayList;
import java.util.List;

public class StoreDrugSearchActivity extends BaseActivity {
    private View backLayout;
    private Context context;
    private View cartLayout;
    private View whiteLayout;
    private View relateLayout;
    private View titleLayout;
    private ImageView iconView;
    private EditText searchInput;
    private ListView relateListView;
    private AssociateWordAdapter relateAdapter;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private List<AssociateWordList> associateWords = new ArrayList<>();
    /**
     * Defaults to an empty string, so a missing extra never leaves this null. Search intents pass
     * it even when empty; only the cart button checks it.
     */
    private String storeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search_list);
        context = this;
        // Only a non-empty extra replaces the default; a null or empty extra keeps "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
            storeId = getIntent().getStringExtra("storeId");
        }
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeTracking in onResume, so analytics counts only the time this screen is
        // in the foreground.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    private void initView() {
        iconView = (ImageView) findViewById(R.id.img_icon);

        iconView.setImageResource(R.drawable.icon_drug_drugclass);

        cartLayout = findViewById(R.id.view_shopping_cart);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart area opens the store's drug classification only when a store id was
                // supplied; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(storeId)) {
                    ActivityLauncher.openStoreDrugClassify(context,storeId);
                }
            }
        });

        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout = findViewById(R.id.layout_title);

        whiteLayout = findViewById(R.id.white_layout);

        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the box explicitly shows the soft keyboard and takes focus.
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
                searchInput.requestFocus();
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key listeners see both the press and the release of Enter. Acting only on
                // ACTION_DOWN makes one press start one search. The result of submitSearch is
                // returned, so blank input is not consumed and falls through to default handling.
                boolean isEnterKey = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
                boolean shouldSearch = isEnterKey & isKeyDown;

                if (shouldSearch) {
                    return submitSearch();
                }

                return false;
            }
        });
        // Calls the view's own onKeyUp directly with a synthetic Enter release. This does not pass
        // through the OnKeyListener above, so it cannot reach submitSearch.
        searchInput.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        // The watcher is a field so that setSearchTextSilently can remove and re-add this exact
        // instance.
        searchInput.addTextChangedListener(searchTextWatcher);
        relateLayout = findViewById(R.id.relate_layout_parent);

        relateListView = (ListView) findViewById(R.id.list_relate_word);
        relateAdapter = new AssociateWordAdapter(associateWords);
        relateListView.setAdapter(relateAdapter);
        relateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                // arg2 indexes associateWords directly, which matches the rows on screen because
                // the adapter reads the same list.
                AssociateWordList position = associateWords.get(arg2);
                intent.putExtra("keyWord", position.assocWord);
                intent.putExtra("storeId", storeId);
                intent.setClass(context, SearchDrugResultListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 隐藏联想浮层
     */
    private void hideRelateLayout() {
        // If the layer is already gone, this returns without touching whiteLayout, so repeated
        // calls from the response and error paths change nothing.
        if (relateLayout.getVisibility() == View.GONE) {
            return;
        }
        relateLayout.setVisibility(View.GONE);
        whiteLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 搜索功能进行中的事情
     */
    private boolean submitSearch() {
        LogUtils.e("KEYCODE_ENTER=======");
        // 搜索前检测搜索内容
        String keywords = searchInput.getText().toString();
        // Invalid input shows a toast and returns false, so the Enter key event is not consumed
        // and no result screen opens.
        if (!StringUtils.isValidString(keywords, true)) {
            ToastUtils.show("搜索内容不能为空");
            return false;
        }
        // The text is rewritten with the watcher detached, so afterTextChanged does not send
        // another suggestion request for the word being submitted.
        setSearchTextSilently(keywords);
        // 隐藏键盘
        hideSoftKeyboard();
        // 隐藏联想搜索列表
        hideRelateLayout();
        // 光标移动到文本末尾
        Selection.setSelection(searchInput.getText(), searchInput.getText().toString().length());
        Intent intent = new Intent();
        intent.putExtra("keyWord", keywords);
        intent.putExtra("storeId", storeId);
        intent.setClass(context, SearchDrugResultListActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the window's decor
        // view token, whichever view has focus.
        if (imm.isActive()) {
            View view = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are left empty.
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
            // The check uses trimmed text, so "  " counts as empty. It hides only the list view,
            // leaves relateLayout's visibility as it was, and sends no request.
            if ("".equals(searchInput.getText().toString().trim())) {
                LogUtils.e("afterTextChanged=====0");
                hideLoading();
                whiteLayout.setVisibility(View.VISIBLE);
                relateListView.setVisibility(View.GONE);
                return;
            } else {
                LogUtils.e("afterTextChanged=====>0");
                hideLoading();
                whiteLayout.setVisibility(View.VISIBLE);
                // Every non-blank change sends its own request; typing "abc" sends three, for "a",
                // "ab" and "abc". Whichever response arrives last decides the rows shown.
                loadAssociateWords(searchInput.getText().toString().trim());
            }
        }
    };

    /**
     * synchronized holds the activity's monitor while the request is built and issued.
     */
    private synchronized void loadAssociateWords(String keywords) {
        AnalyticsTracker.onEventNoop(this.activity, "找药搜索关键词", keywords);
        String requestUrl = ApiUrls.buildSignedUrl(ApiUrls.associateWordUrl, keywords);
        LogUtils.e("=========" + requestUrl);
        HttpClient2.get2(requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String responseJson) {
                if (JsonResponseParser.isOk(responseJson)) {
                    AssociateWordListData resultData = JsonResponseParser.parse(responseJson, AssociateWordListData.class);
                    List<AssociateWordList> associates = resultData.associateWordList;
                    // A null or empty suggestion list leaves the previous rows and the current
                    // visibility untouched.
                    if (associates != null && associates.size() > 0) {
                        associateWords.clear();
                        associateWords.addAll(resultData.associateWordList);
                        relateAdapter.notifyDataSetChanged();
                        whiteLayout.setVisibility(View.GONE);
                        relateLayout.setVisibility(View.VISIBLE);
                        relateListView.setVisibility(View.VISIBLE);
                    }
                } else if (JsonResponseParser.getCode(responseJson).equals("7")) {
                    hideRelateLayout();
                } else if (JsonResponseParser.getCode(responseJson).equals("1")) {
                    hideRelateLayout();
                }

            }

            @Override
            public void onError(Exception error) {
                // A failed request also hides the layer, so stale suggestions do not remain over a
                // failed lookup.
                hideRelateLayout();
            }
        });
    }

    /**
     * 静默设置搜索框
     *
     * @param searchKeywords
     */
    private void setSearchTextSilently(String searchKeywords) {
        // The order is detach, set, re-attach; setting text while the watcher is attached would
        // trigger a request.
        searchInput.removeTextChangedListener(searchTextWatcher);
        searchInput.setText(searchKeywords);
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Renders each suggestion's assocWord as one row, reading directly from the list it was given.
     */
    private class AssociateWordAdapter extends BaseAdapter {
        private List<AssociateWordList> words;

        public AssociateWordAdapter(List<AssociateWordList> words) {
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
            // Every row reports id 0, so the click handler relies on position rather than id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssociateWordList word = words.get(position);
            // convertView is not reused, so each call inflates a fresh row with no parent.
            View view = getLayoutInflater().inflate(R.layout.search_drug_relate_word_item, null);

            TextView titleText = (TextView) view.findViewById(R.id.tv_title);
            titleText.setText(word.assocWord);
            return view;
        }
    }
}
