/*
 * Shows an alphabetical list of disease names read from a local name database, with a side letter
 * bar that jumps through the list and a search box that filters the same database. onCreate builds
 * the views, then initData starts IndexLoadTask, which reads per-letter positions in the
 * background and, on success, fills the index list and sets letterIndex for the side bar. Search
 * results appear in a separate container that is hidden again when the box is emptied. Tapping a
 * name in either list calls openDisease, which fetches a status for that id and opens the detail
 * screen with a flag set when its isWeiHu field equals "1".
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database.DiseaseNameDatabase;
import com.zalnelix.phone.android.yaodian.drug.adapter.DbAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.IsWeiHuData;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 症状疾病百科
 */
public class DesaseEncyclopediaActivity extends BaseActivity {

    private TextView dialogText;
    private SideBar sideBar;
    private EditText searchInput;
    private ListView indexList = null; // 索引列表
    /**
     * Created in initData before IndexLoadTask starts, and replaced by a new instance on every
     * search; the task reads this field when it runs, so it uses whichever instance is current
     * then.
     */
    private DiseaseNameDatabase diseaseDb;
    /**
     * indexAdapter backs the full alphabetical list and searchAdapter the filtered results; both
     * wrap cursors taken from diseaseDb.
     */
    private DbAdapter indexAdapter, searchAdapter;

    /**
     * Starts empty, so side bar touches find no entry and do nothing until IndexLoadTask replaces
     * the map with the result of getLetterCounts.
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();

    private ListView searchList; // 搜索结果列表
    private View searchLayoutParent;
    /**
     * Set in onCreate before initView and initData so the listeners, adapters and callbacks
     * created there can use the activity as their Context.
     */
    private Context context11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_symptom_encyclopedia);
        context11 = this;
        showTitle(getResources().getString(R.string.drug_block5));
        showBackButton();
        // initView must run before initData, because initData uses sideBar and indexList, which
        // are looked up here.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        indexList = (ListView) findViewById(R.id.list1);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(searchWatcher);
        // Pressing Enter searches with tag 0, so an empty result offers the global search dialog;
        // the typing path passes 1 and shows no dialog.
        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled; a search returns true to consume it,
                // while blank text and all other keys fall through to false.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        & KeyEvent.ACTION_DOWN == event.getAction()) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    if (StringUtils.isValidString(searchInput.getText()
                            .toString(), true)) {
                        MessageToast.show("搜索内容");
                        LogUtils.w("-----------有内容--------");
                        showSearchResults(searchInput.getText().toString()
                                .trim(), 0);
                        hideKeyboard();
                        // Moves the caret to the end of the text, e.g. position 4 for "cold".
                        Selection.setSelection(searchInput.getText(),

                        searchInput.getText().toString().length());

                        return true;
                    } else {
                        MessageToast.show("搜索内容不能为空");
                        LogUtils.w("-----------空--------");
                        hideKeyboard();
                    }
                }
                return false;

            }
        });
        searchLayoutParent = findViewById(R.id.search_layout_parent);
        searchList = (ListView) findViewById(R.id.list_search);

    }

    private void initData() {

        // Shown here, but IndexLoadTask.onPreExecute hides it again until the load succeeds.
        sideBar.setVisibility(View.VISIBLE);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // The side bar reports a letter, and its lower-case form is looked up in
                // letterIndex, which maps each letter to the list position where that letter's
                // names start. A letter with no entry is ignored.
                Integer position = letterIndex.get(s.toLowerCase());
                if (position != null) {
                    indexList.setSelection(position);
                }

            }
        });

        // Must exist before the task starts, since doInBackground reads diseaseDb.
        diseaseDb = new DiseaseNameDatabase(context11);
        new IndexLoadTask().execute();
    }

    /**
     * Runs a search after every edit, using tag 1 so that no dialog appears when nothing matches.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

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
            // If any of these ASCII or full-width punctuation marks occurs in the trimmed text,
            // the watcher does nothing at all: "cold," leaves the screen as it was, while "cold"
            // searches.
            Pattern p = Pattern
                    .compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥¥…（）—【】‘；：”“’。，、？]");

            Matcher m = p.matcher(searchInput.getText().toString().trim());
            if (!m.find()) {
                // Whitespace-only text hides the results instead of searching: "  " trims to ""
                // and closes the container.
                if ("".equals(searchInput.getText().toString().trim())) {
                    LogUtils.w("afterTextChanged=====0");
                    hideSearchResults();
                } else {
                    LogUtils.w("afterTextChanged=====>0");
                    LogUtils.w("keyword" + searchInput.getText().toString().trim());
                    showSearchResults(searchInput.getText().toString().trim(), 1);
                }

            }
        }
    };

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
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Nothing is hidden when the input manager reports it is not active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void hideSearchResults() {

        // Only hides the container; the search list keeps its adapter and cursor until a later
        // search with matches replaces them.
        searchLayoutParent.setVisibility(View.GONE);
    }

    private void openDisease(final String diseaseId, final String diseaseName) {
        // The loading dialog shown next is dismissed in both onSuccess and onError, so either
        // reply closes it; openDisease itself returns before any reply arrives.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.checkWeihuUrl,
                diseaseId, "1");
        LogUtils.w("=========" + url);
        LoadingDialog.showLoading(context11);
        final HttpCallback mHttpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LoadingDialog.dismissLoading();

                // A reply that fails isOk only closes the dialog: no screen opens and no message
                // is shown.
                if (JsonResponseParser.isOk(t)) {
                    AnalyticsTracker.onEventNoop(context11, "疾病点击量", diseaseName);
                    IsWeiHuData isWeiHuData = JsonResponseParser.parse(t,
                            IsWeiHuData.class);
                    // An isWeiHu value of "1" opens the detail with true, and any other value,
                    // e.g. "0", opens it with false.
                    if ("1".equals(isWeiHuData.weiHuInfo.isWeiHu)) {
                        ActivityLauncher.openSymptomOrDiseaseDetail(context11,
                                diseaseId, diseaseName, true);
                    } else {
                        ActivityLauncher.openSymptomOrDiseaseDetail(context11,
                                diseaseId, diseaseName, false);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.show("请检查网络是否连接正常！");
            }
        };

        HttpClient2.get2(url, mHttpCallback);
    }

    /**
     * 搜索并展示匹配列表
     * 
     * @param keyword
     * @param tag 为0时无结果弹出全局搜索提示
     */
    public synchronized void showSearchResults(String keyword, int tag) {
        // 显示结果页面
        searchLayoutParent.setVisibility(View.VISIBLE);
        // 搜索并展示匹配列表
        diseaseDb = new DiseaseNameDatabase(context11);
        // Shows the result container, then queries a fresh DiseaseNameDatabase for the keyword. A
        // non-empty cursor becomes the list's new adapter, whose clicks log an event and open the
        // disease using column 0 as the id and column 1 as the name. An empty cursor leaves the
        // previous adapter in place and, only when tag is 0, asks whether to take the keyword to
        // GlobalSearchActivity.
        Cursor cursor = diseaseDb.searchNames(keyword);
        LogUtils.e("-----------游标--------");
        if (cursor.getCount() != 0) {
            LogUtils.e("-----------游标不为空----");
            searchAdapter = new DbAdapter(context11, cursor);
            searchList.setAdapter(searchAdapter);
            searchAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {

                @Override
                public void onCursorClick(Cursor cursor) {
                    AnalyticsTracker.onEventNoop(context11, "疾病搜索框点击量", cursor.getString(1));

                    openDisease(cursor.getString(0), cursor.getString(1));
                }
            });

        } else {
            LogUtils.e("--------------游标为空------");

            // Only the Enter path passes 0, so the dialog never appears while the user is typing.
            if (tag == 0) {
                LogUtils.e("--------------搜索没有结果-----------");
                ConfirmDialog diag = new ConfirmDialog(context11);
                diag.setMessage("暂时没有\"" + keyword + "\"相关的疾病，是否切换到全局搜索？");
                diag.setOnConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The search_keyword extra carries the typed text to the global search
                        // screen.
                        intent.putExtra("search_keyword", keyword);
                        intent.setClass(DesaseEncyclopediaActivity.this,
                                GlobalSearchActivity.class);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });
                diag.show();
            }

        }

    };

    /**
     * 加载数据
     */
    class IndexLoadTask extends AsyncTask<Void, Void, Map> {
        /**
         * Loads letterIndex off the main thread. onPreExecute hides the list and side bar behind a
         * loading view, doInBackground calls into the database and reads the letter map, and
         * onPostExecute either fills the index list or shows a network error whose retry starts a
         * new task.
         */
        @Override
        protected Map doInBackground(Void... objects) {
            // Called for its effect before getLetterCounts; its return value is not used.
            diseaseDb.getDatabase();
            return diseaseDb.getLetterCounts();
        }

        @Override
        protected void onPreExecute() {
            showLoading();
            indexList.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(Map map) {
            super.onPostExecute(map);
            hideLoading();
            // A null or empty map counts as failure, so no list is shown and letterIndex keeps its
            // previous contents.
            if (map != null && map.size() != 0) {

                letterIndex = map;

                // The full-name cursor and letterIndex both go to the adapter, so list positions
                // line up with the positions the side bar jumps to.
                Cursor cursor = diseaseDb.getAllNames();
                indexAdapter = new DbAdapter(context11, cursor, letterIndex);
                indexList.setAdapter(indexAdapter);
                indexList.setVisibility(View.VISIBLE);
                indexAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {

                    @Override
                    public void onCursorClick(Cursor cursor) {
                        // Unlike search clicks, index clicks log no click event of their own here
                        // before openDisease.
                        openDisease(cursor.getString(0), cursor.getString(1));

                    }
                });

                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each retry builds a new task, since an AsyncTask instance can be
                        // executed only once.
                        new IndexLoadTask().execute();
                    }
                });
            }

        }
    }
}
