/*
 * Drug search screen: each edit to the search box sends the trimmed, non-empty text to the
 * associate-word endpoint and lists the returned suggestions. Pressing Enter or tapping a
 * suggestion opens SearchDrugResultListActivity with the chosen text as the "keyWord" extra. The
 * associateWords list is shared by reference: the network callback fills it, the adapter shows it
 * and the item click handler reads it. setSearchTextSilently detaches the text watcher during
 * programmatic edits, so submitting a search sends no further suggestion request. Showing
 * suggestions hides whiteLayout, and hiding them shows it again.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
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

/**
 * 药品搜索界面：输入时显示关联词，回车后跳转搜索结果
 */
public class DrugSearchActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the Context when building the intents for the
     * result screen.
     */
    private Context context;
    private View backLayout;
    private View shoppingCartLayout;
    private TextView cartNumText;

    private EditText searchEditText;
    private View titleLayout, whiteLayout, relateLayout;
    private ListView relateWordList;
    /**
     * The same list instance is handed to RelateWordAdapter, so it must be refilled in place and
     * followed by notifyDataSetChanged rather than reassigned.
     */
    private List<AssociateWordList> associateWords = new ArrayList<AssociateWordList>();
    private RelateWordAdapter relateWordAdapter;

    private void initView() {
        cartNumText = (TextView) findViewById(R.id.cart_num);
        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shoppingCartLayout = findViewById(R.id.view_shopping_cart);
        titleLayout = findViewById(R.id.layout_title);
        whiteLayout = findViewById(R.id.white_layout);

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setHint("输入药品");//输入框提示语
        // The keyboard appears and the field takes focus only on an explicit tap of the box.
        searchEditText.setOnClickListener(new OnClickListener() {// 点击的时候才弹出键盘
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
                searchEditText.requestFocus();
            }
        });
        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The handler acts only on the Enter key's ACTION_DOWN, so the matching key-up
                // does not submit a second time. Returning submitSearch's result consumes the
                // event only when a search actually started.
                boolean isEnterKey = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
                boolean isEnterKeyDown = isEnterKey & isKeyDown;
                if (isEnterKeyDown) {
                    return submitSearch();
                }
                return false;
            }
        });

        // This calls the EditText's own onKeyUp directly instead of dispatching the event, so the
        // OnKeyListener above is not reached and no search is submitted here.
        searchEditText.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // From here on every text edit runs through searchTextWatcher. Programmatic edits that
        // must not query suggestions have to go through setSearchTextSilently.
        searchEditText.addTextChangedListener(searchTextWatcher);

        relateLayout = findViewById(R.id.relate_layout_parent);
        relateWordList = (ListView) findViewById(R.id.list_relate_word);
        relateWordAdapter = new RelateWordAdapter(associateWords);
        relateWordList.setAdapter(relateWordAdapter);
        relateWordList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes associateWords, which matches the rows because the adapter
                // wraps that same list. Unlike submitSearch, this leaves the box text, keyboard
                // and suggestion panel as they are.
                intent.putExtra("keyWord", associateWords.get(position).assocWord);
                intent.setClass(context, SearchDrugResultListActivity.class);
                AnalyticsTracker.onEventNoop(activity, "购药站内搜索", associateWords.get(position).assocWord);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns early when the suggestions are already hidden, so whiteLayout is changed only on an
     * actual visible-to-gone switch.
     */
    private void hideRelateLayout() {
        if (relateLayout.getVisibility() == View.GONE) return;
        relateLayout.setVisibility(View.GONE);
        whiteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when a result screen was launched. Text rejected by
     * StringUtils.isValidString shows a toast and returns false, so the key event is not consumed.
     */
    private boolean submitSearch() {
        LogUtils.e("KEYCODE_ENTER=======");
        String str = searchEditText.getText().toString();
        if (!StringUtils.isValidString(str, true)) {
            ToastUtils.show("搜索内容不能为空");
            return false;
        }

        // The box is rewritten with the same text while the watcher is detached, so the query just
        // submitted triggers no associate-word request.
        setSearchTextSilently(str);// 不触发查询关联词的网络请求

        hideSoftInput();
        hideRelateLayout();
        // Places the cursor after the last character, for example at index 3 for a three-character
        // query.
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().toString().length());
        Intent intent = new Intent();
        intent.putExtra("keyWord", str);
        intent.setClass(context, SearchDrugResultListActivity.class);
        startActivity(intent);
        return true;
    }

    // 编辑框变化监听器
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        // Because the text is trimmed, whitespace-only input counts as empty: "  " hides only
        // relateWordList, while " ab " requests suggestions for "ab". Every non-empty edit sends
        // its own request, so typing three characters issues three requests.
        @Override
        public void afterTextChanged(final Editable s) {
            //搜索框为空
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.e("afterTextChanged=====0");
                hideLoading();
                whiteLayout.setVisibility(View.VISIBLE);
                relateWordList.setVisibility(View.GONE);
            } else {
                LogUtils.e("afterTextChanged=====" + ">0");
                hideLoading();
                whiteLayout.setVisibility(View.VISIBLE);
                requestAssociateWords(searchEditText.getText().toString().trim());

            }
        }

    };

    /**
     * Wraps the caller's list without copying it, so its count and items follow whatever
     * associateWords holds when the ListView asks.
     */
    private class RelateWordAdapter extends BaseAdapter {
        private List<AssociateWordList> words;

        public RelateWordAdapter(List<AssociateWordList> words) {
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
            // Every row reports id 0, so clicks are resolved by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and shows only the assocWord text.
            final AssociateWordList relate = words.get(position);
            View view = DrugSearchActivity.this.getLayoutInflater().inflate(R.layout.search_drug_relate_word_item,
                    null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(relate.assocWord);
            return view;
        }

    }

    // 搜索关键词关联搜索
    private synchronized void requestAssociateWords(final String key) {
        // synchronized covers only building and sending the request, because responses arrive
        // later through the callback. Each successful non-empty response replaces the list, so the
        // last response to arrive decides what is shown.
        AnalyticsTracker.onEventNoop(activity, "找药搜索关键词", key);
        String url = ApiUrls.buildSignedUrl(ApiUrls.associateWordUrl, key);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response2) {
                if (JsonResponseParser.isOk(response2)) {
                    AssociateWordListData associate = JsonResponseParser.parse(response2, AssociateWordListData.class);
                    // An OK response with a null or empty list returns early and leaves the
                    // previous suggestions and layout visibility untouched.
                    if (associate.associateWordList == null || associate.associateWordList.size() <= 0) {
                        return;
                    }
                    associateWords.clear();
                    associateWords.addAll(associate.associateWordList);
                    relateWordAdapter.notifyDataSetChanged();
                    // The panel and its list are both made visible, because the empty-text branch
                    // may have set the list to GONE on its own.
                    whiteLayout.setVisibility(View.GONE);
                    relateLayout.setVisibility(View.VISIBLE);
                    relateWordList.setVisibility(View.VISIBLE);
                } else {
                    // Only codes "7" and "1" hide the suggestions; any other non-OK code leaves
                    // the screen as it was.
                    if (JsonResponseParser.getCode(response2).equals("7")) {

                        hideRelateLayout();
                    } else if (JsonResponseParser.getCode(response2).equals("1")) {
                        hideRelateLayout();

                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed request hides the suggestion panel and shows no error message.
                hideRelateLayout();
            }
        });
    }

    // 静默设置搜索框文本
    private void setSearchTextSilently(String key) {
        // The order matters: the watcher is removed before setText and added back after it.
        // Otherwise afterTextChanged would fire and send a suggestion request.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        searchEditText.setText(key);
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search_list);
        // Assigned before initView, so the stored Context is ready for the click handlers it
        // installs.
        context = this;
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking is resumed here and paused in onPause, so the two calls stay paired around each
        // visible period.
        AnalyticsTracker.resumeTracking(activity);
        // 购物车红点设置
        RedCircleManager.getInstance().updateVisibility(shoppingCartLayout);
        RedCircleManager.getInstance().showBadge(cartNumText);

    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports active. The decor view's
        // window token is used, so this works whichever view has focus.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 隐藏键盘
        }
    }
}
