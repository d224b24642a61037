/*
 * Shows an alphabetical symptom list read from a local database, with a letter side bar that jumps
 * into the list and a keyword search over the same data. onCreateView wires the views, then
 * onActivityCreated sets context and calls loadSymptoms, which starts SymptomLoadTask; the task's
 * letter-to-position map becomes letterIndex, shared by the side bar listener and the list
 * adapter. Search runs on every text change with entrance 1 and on Enter with entrance 0, and only
 * Enter offers a switch to global search when nothing matches. A tap on a row in either list goes
 * through openSymptomDetail, which asks the server for a maintenance flag before opening the
 * detail screen.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database.SymptomNameDatabase;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.DbAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.IsWeiHuData;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class SymptomEncylopediaFragment extends BaseFragment {

    private android.content.Context context;
    private static SymptomEncylopediaFragment instance = null;
    private View rootView;
    private ListView symptomList = null;
    private TextView dialogText;
    private SideBar sideBar;
    /**
     * Maps a side bar letter to the list position passed to setSelection. It starts empty and is
     * replaced wholesale by the map SymptomLoadTask returns.
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    private EditText searchEdit;
    /**
     * Set in loadSymptoms and set again on each searchSymptoms call, so it always holds the most
     * recently created database object.
     */
    private SymptomNameDatabase repository;
    private DbAdapter symptomAdapter;
    private ListView searchList;
    private DbAdapter searchAdapter;
    private View searchLayout;

    @Override
    public View onCreateView(LayoutInflater local, ViewGroup root, Bundle savedInstanceState) {
        // With a null parent the root's layout parameters from the XML are not applied.
        rootView = local.inflate(R.layout.drug_fragment_symptom_encyclopedia, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // context must be set before loading, because showSymptoms and openSymptomDetail pass it
        // on to the adapter, dialog and launcher.
        loadSymptoms();
    }

    private void loadSymptoms() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "#" has no entry to jump to and is ignored. Any other letter is looked up in
                // letterIndex and used as the list position.
                if (!s.equals("#")) {
                    symptomList.setSelection(letterIndex.get(s));
                }
            }
        });
        repository = new SymptomNameDatabase(getActivity());
        new SymptomLoadTask().execute();
    }

    private void initViews() {
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        symptomList = (ListView) rootView.findViewById(R.id.list1);

        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter. Every other key event, including Enter's
                // key-up, falls through and returns false.
                boolean flag = true;
                flag &= keyCode == KeyEvent.KEYCODE_ENTER;
                flag &= event.getAction() == KeyEvent.ACTION_DOWN;

                if (flag) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    final String keyword = searchEdit.getText().toString();
                    // A keyword that passes the check is searched with entrance 0, so an empty
                    // result offers global search. Otherwise a toast is shown and the event is not
                    // consumed.
                    if (StringUtils.isValidString(keyword, true)) {
                        searchSymptoms(keyword, 0);
                        hideKeyboard();
                        return true;
                    } else {
                        ToastUtils.show("搜索内容不能为空");
                        hideKeyboard();
                    }
                }
                return false;
            }
        });
        searchEdit.setHint("输入症状");

        searchLayout = rootView.findViewById(R.id.search_layout_parent);
        searchList = (ListView) rootView.findViewById(R.id.list_search);
    }

    private void openSymptomDetail(final String symptomId, final String symptomName) {
        // The symptom id is put into the signed maintenance-check URL. The request runs
        // asynchronously, and the callbacks dismiss the loading dialog on both paths.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkWeihuUrl, symptomId, "2");
        LogUtils.w("=========" + url);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                // An invalid response ends here without navigating. The click is counted only
                // after the response passes this check.
                if (!JsonResponseParser.isValid(response)) return;
                AnalyticsTracker.onEventNoop(context, "症状点击量", symptomName);
                IsWeiHuData isWeiHuData = JsonResponseParser.parse(response, IsWeiHuData.class);
                if ("1".equals(isWeiHuData.weiHuInfo.isWeiHu)) {// 是维护
                    ActivityLauncher.openSymptomDetailFrom(context, symptomId, symptomName, true, "病症百科", "");
                } else {
                    ActivityLauncher.openSymptomDetailFrom(context, symptomId, symptomName, false, "病症百科", "");
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                ToastUtils.show("请检查网络是否连接正常！");
            }
        });
    }

    /**
     * Retry action shown when loading yields no data. It simply runs a fresh SymptomLoadTask.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new SymptomLoadTask().execute();
        }
    };

    /**
     * Loads the letter index off the UI thread. onPreExecute hides the list and side bar,
     * doInBackground opens the database and builds the index, and onPostExecute hands the result
     * to showSymptoms on the UI thread.
     */
    class SymptomLoadTask extends AsyncTask<Void, Void, Map> {

        @Override
        protected void onPreExecute() {
            showLoading();
            symptomList.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }

        /**
         * repository.getDatabase() must finish before getLetterCounts(); the index is read from the
         * initialised data.
         */
        @Override
        protected Map doInBackground(Void... voids) {
            repository.getDatabase();
            return repository.getLetterCounts();
        }

        @Override
        protected void onPostExecute(Map map) {
            showSymptoms(map);
        }

        /**
         * A null or empty map is treated as a failed load and shows the retry view. Otherwise the
         * map becomes letterIndex, and the full name cursor is queried here on the UI thread and
         * bound to the list together with that index.
         */
        protected void showSymptoms(Map map) {
            super.onPostExecute(map);
            hideLoading();
            if (null == map || map.size() == 0) {
                sideBar.setVisibility(View.GONE);
                showRetry(refreshListener);
            } else {
                letterIndex = map;
                Cursor symptomCursor = repository.getAllNames();
                symptomAdapter = new DbAdapter(context, symptomCursor, letterIndex);
                symptomList.setAdapter(symptomAdapter);
                symptomList.setVisibility(View.VISIBLE);
                symptomAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {
                    @Override
                    public void onCursorClick(Cursor cursor) {
                        // Column 0 of the row is read as the symptom id and column 1 as its name.
                        openSymptomDetail(cursor.getString(0), cursor.getString(1));
                    }
                });
                sideBar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Called by the text watcher when the trimmed input becomes empty. It hides the results but
     * keeps their adapter.
     */
    public void hideSearchResults() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * 搜索症状
     *
     * @param keyword 搜索关键字
     * @param entrance 0-按回车键搜索，无结果时提示切换到全局搜索；1-输入内容变化时搜索
     */
    public synchronized void searchSymptoms(final String keyword, int entrance) {
        // Counted on every call, which with the text watcher means once per edit of non-empty
        // text.
        AnalyticsTracker.onEventNoop(context, "病症搜索量", keyword);

        repository = new SymptomNameDatabase(context);
        Cursor c = repository.searchNames(keyword);
        // Matches replace the search adapter and show the layout. With no matches and entrance 1
        // nothing changes, so results from an earlier keyword stay visible.
        if (c.getCount() != 0) {
            searchLayout.setVisibility(View.VISIBLE);
            searchAdapter = new DbAdapter(context, c);
            searchList.setAdapter(searchAdapter);
            searchAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {
                @Override
                public void onCursorClick(Cursor cur) {
                    openSymptomDetail(cur.getString(0), cur.getString(1));
                }
            });
        } else {
            if (entrance == 0) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的症状，是否切换到全局搜索？"));
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens GlobalSearchActivity and passes the keyword under the
                        // extra "search_keyword".
                        Intent intent = new Intent();
                        intent.putExtra("search_keyword", keyword);
                        intent.setClass(getActivity(),
                                GlobalSearchActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @SuppressWarnings("unused")
        @Override
        public void afterTextChanged(Editable e) {
            boolean flag = searchEdit.getText().toString()
                    .trim() != null;
            if (flag) {
                // Empty trimmed input hides the results. Any other input is searched with entrance
                // 1, so typing never pops the global-search dialog.
                boolean value = "".equals(searchEdit.getText().toString()
                        .trim());
                if (value) {
                    LogUtils.w("afterTextChanged=====0");
                    hideSearchResults();

                } else {
                    LogUtils.w("afterTextChanged=====>0");
                    LogUtils.w("keyword"
                            + searchEdit.getText().toString().trim());
                    searchSymptoms(searchEdit.getText().toString()
                            .trim(), 1);
                }
            }
        }

    };

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(
                        android.content.Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the decor view's window token, so it does not matter which view
        // holds focus.
        if (imm.isActive()) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(getActivity().getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }

}
