/*
 * Searches drug photos by keyword. The user types in searchEdit and presses Enter; searchOnEnter
 * checks the text and calls searchDrug, which sends a signed GET request. When the response holds
 * a list, it fills drugItems, which SearchDrugAdapter shares, and tapping a row opens
 * DrugPicDetailActivity with that drug's name and id. When the server returns code "7" or a null
 * list, the same detail screen opens instead with the typed text and a "from_search_null" marker.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.SearchDrugAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.SearchDrugItem;
import com.zalnelix.phone.android.yaodian.me.entity.SearchDrugList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.ArrayList;

public class SearchDrugActivity extends BaseActivity {
    private Context context;

    private ListView resultList;
    private SearchDrugAdapter adapter;
    /**
     * The adapter holds this same list object, so showResults changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    private ArrayList<SearchDrugItem> drugItems = new ArrayList<SearchDrugItem>();
    private ClearEditText searchEdit;
    private void initData() {
    }

    private void initView() {
        showBackButton();
        resultList = (ListView)findViewById(R.id.list_result);

        adapter = new SearchDrugAdapter(context, drugItems);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                // position indexes drugItems directly, which holds because the adapter is built
                // over this same list.
                i.putExtra("drug_name", drugItems.get(position).getDrugName());
                i.putExtra("drug_id", drugItems.get(position).getDrugId());
                i.setClass(context, DrugPicDetailActivity.class);
                startActivity(i);
            }
        });

        // Stays hidden until showResults receives a non-null list.
        resultList.setVisibility(View.GONE);

        searchEdit = (ClearEditText)findViewById(R.id.et_search);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                searchEdit.requestFocus();
                searchEdit.getText().equals("");
            }
        });

        // Reacts only to Enter on key-down; the listener returns searchOnEnter's result, so an
        // empty search returns false and the key is not consumed.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // KEYCODE_ENTER 对应回车键
                boolean keyEnter = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean actionDown = event.getAction() == KeyEvent.ACTION_DOWN;
                if (keyEnter & actionDown) {//如果是按下
                    return searchOnEnter();
                }
                return false;
            }
        });
        // 模拟点了enter键
        searchEdit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void setupViews() {
        initView();
        initData();
    }

    private boolean searchOnEnter() {
        LogUtils.e("KEYCODE_ENTER=======");
        String searchKey = searchEdit.getText().toString();
        // Input that StringUtils.isValidString rejects shows a toast and returns false, and no
        // request is sent.
        if (!StringUtils.isValidString(searchKey, true)) {
            ToastUtils.show("搜索内容不能为空");
            return false;
        }
        searchDrug(searchKey);
        hideKeyboard();
        // Moves the cursor to the end of the search text after the keyboard is hidden.
        Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_search_drug);
        context = this;
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * 点击软键盘上的按钮,那个后收起软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active, using the decor view's window
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void searchDrug(String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.searchDrugPhotosUrl, keyword);
        LogUtils.w("url: " + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // A failing response with any code other than "7" only hides the loading view and
                // shows nothing else.
                if (JsonResponseParser.isOk(response)) {
                    SearchDrugList result = JsonResponseParser.parse(response, SearchDrugList.class);
                    showResults(result);
                } else {
                    if (JsonResponseParser.getCode(response).equals("7")) {
                        showNoData();
                        Intent i = new Intent();
                        i.putExtra("drug_name", searchEdit.getText().toString());
                        i.putExtra("from_search_null", "search");
                        i.setClass(context, DrugPicDetailActivity.class);
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showNoNetwork();
            }
        });
    }

    private void showResults(SearchDrugList result) {
        // A null list opens the detail screen with the typed name; a non-null but empty list shows
        // the list view with no rows.
        if (result.getDrugList() != null) {
            resultList.setVisibility(View.VISIBLE);
            drugItems.clear();
            drugItems.addAll(result.getDrugList());
            adapter.notifyDataSetChanged();

        } else {
            Intent i = new Intent();
            i.putExtra("drug_name", searchEdit.getText().toString());
            i.putExtra("from_search_null", "search");
            i.setClass(context, DrugPicDetailActivity.class);
            startActivity(i);
        }

    }
}
