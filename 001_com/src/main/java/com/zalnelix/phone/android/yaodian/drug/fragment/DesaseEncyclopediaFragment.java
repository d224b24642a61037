/*
 * Shows an A–Z list of disease names read from a local DiseaseNameDatabase, a letter side bar that
 * scrolls it, and a search box that queries the same database; choosing a name asks the server for
 * a status flag and then opens the detail screen. onCreateView inflates the layout and initViews
 * binds the views and input listeners. onActivityCreated then stores context and runs setupViews,
 * which opens the database and starts IndexLoadTask. That task counts names per letter off the
 * main thread, then binds the full name cursor and keeps the letter map in letterPositions, which
 * the side bar lookup reads.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.DbAdapter;
import com.zalnelix.phone.android.yaodian.database.DiseaseNameDatabase;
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

/**
 * 疾病百科  包括智能搜索
 */
public class DesaseEncyclopediaFragment extends BaseFragment {
    private static DesaseEncyclopediaFragment instance = null;

    /**
     * Opened in setupViews and replaced on every searchDisease call; IndexLoadTask reads whichever
     * instance the field holds when it runs.
     */
    private DiseaseNameDatabase diseaseDb;
    /**
     * searchAdapter backs the search result list and indexAdapter the full index; each search
     * builds a fresh searchAdapter.
     */
    private DbAdapter searchAdapter;
    private DbAdapter indexAdapter;

    /**
     * 字母右侧的索引栏
     */
    private SideBar sideBar;

    /**
     * 按下字母右侧索引栏时弹出的字母
     */
    private TextView dialogText;
    
    /**
     * index的listview
     */
    private ListView indexList = null;
    
    /**
     * 根节点的view
     */
    private View rootView;

    /**
     * 字母与该字母在listview中开始位置的对应map
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    /**
     * 搜索框输入内容  有内容时显示的搜索列表
     */
    private ListView searchList;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 搜索框输入内容  有内容时显示的搜索列表容器
     */
    private View searchLayout;


    /**
     * Set only in onActivityCreated; searchDisease, requestDiseaseDetail and the index adapter all
     * use it.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setupViews();
    }

    private void initViews() {
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        // The side bar shows the touched letter in dialogText.
        sideBar.setTextView(dialogText);

        indexList = (ListView) rootView.findViewById(R.id.list1);

        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press searches once and the key-up is
                // ignored. The non-short-circuit & evaluates both sides.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    LogUtils.w("KEYCODE_ENTER=======");

                    String keyword = searchEdit.getText().toString();
                    // An Enter press with valid text runs an explicit search (type 0), which may
                    // offer a global search when nothing matches; invalid text only shows a toast.
                    boolean isRight = StringUtils.isValidString(keyword, true);
                    if (isRight) {
                        searchDisease(keyword, 0);
                        hideKeyboard();
                        return true;
                    } else {
                        ToastUtils.showShort("搜索内容不能为空");
                        hideKeyboard();
                        // Returning false leaves the key event unconsumed, so default Enter
                        // handling still runs.
                        return false;
                    }
                }
                return false;
            }
        });
        searchLayout = rootView.findViewById(R.id.search_layout_parent);
        searchList = (ListView) rootView.findViewById(R.id.list_search);
    }

    private void setupViews() {
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String start) {
                // Touching "#" keeps the current scroll; any other letter jumps to the first row
                // stored for it or for an earlier letter.
                if (!start.equals("#")) {
                    indexList.setSelection(positionForLetter(start));
                }
            }
        });
        this.diseaseDb = new DiseaseNameDatabase(getActivity());
        new IndexLoadTask().execute();
    }

    /**
     * Finds the list row for a letter, stepping back through earlier letters when one has no
     * entry. Example: with "D" and "C" missing and "B" mapped to 12, "D" becomes "C", then "B",
     * and 12 is returned. Decrementing the last byte steps back one letter for single-byte
     * letters, and "A" ends the recursion with its row or 0.
     */
    private int positionForLetter(String target) {
        int selection = 0;
        if (target.equals("A")) {
            selection = (letterPositions.get(target) == null ? 0 : letterPositions.get(target));
        } else {
            if (letterPositions.get(target) == null) {
                byte[] bs = target.getBytes();
                bs[bs.length - 1] -= 1;
                selection = positionForLetter(new String(bs));
            } else {
                selection = letterPositions.get(target);
            }
        }
        return selection;
    }

    /**
     * 根据病情的id获取详细信息
     */
    private void requestDiseaseDetail(final String id, final String name) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkWeihuUrl, id, "1");
        LogUtils.w("=========" + url);

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                // A response that is not a success closes the dialog and does nothing else: no
                // toast and no navigation.
                if (JsonResponseParser.isSuccess(response)) {
                    AnalyticsTracker.onEventNoop(context, "疾病点击量", name);
                    IsWeiHuData isWeiHuData = JsonResponseParser.parse(response, IsWeiHuData.class);
                    // The detail screen gets true only when isWeiHu equals "1"; putting the
                    // constant first in equals keeps a null flag on the false branch.
                    if ("1".equals(isWeiHuData.weiHuInfo.isWeiHu)) {
                        ActivityLauncher.openSymptomOrDiseaseDetail(context, id, name, true);
                    } else {
                        ActivityLauncher.openSymptomOrDiseaseDetail(context, id, name, false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort("请检查网络是否连接正常！");
            }
        });
    }

    /**
     * 搜索栏监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit with the trimmed text. Valid empty text hides the results, and
            // valid non-empty text searches with type 1, which never opens the global search
            // dialog, so typing cannot raise a dialog on each keystroke.
            if (StringUtils.isValidInput(searchEdit.getText().toString().trim())) {
                if ("".equals(searchEdit.getText().toString().trim())) {
                    LogUtils.w("afterTextChanged=====0");
                    hideSearchResults();
                } else {
                    LogUtils.w("afterTextChanged=====>0");
                    LogUtils.w("keyword" + searchEdit.getText().toString().trim());

                    searchDisease(searchEdit.getText().toString().trim(), 1);
                }
            }
        }
    };

    /**
     * 隐藏搜索结果框
     */
    public void hideSearchResults() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * 按疾病名称搜索，type为0且无结果时提示切换到全局搜索
     */
    public synchronized void searchDisease(final String keyword, int type) {
        AnalyticsTracker.onEventNoop(context, "病症搜索量", keyword);

        // Every call opens a new DiseaseNameDatabase and replaces diseaseDb. With no hits the results
        // layout keeps its current visibility and adapter.
        diseaseDb = new DiseaseNameDatabase(context);
        Cursor cursor = this.diseaseDb.searchNames(keyword);
        // Both lists read column 0 of the cursor as the disease id and column 1 as its name when a
        // row is clicked.
        if (cursor.getCount() != 0) {
            searchLayout.setVisibility(View.VISIBLE);
            searchAdapter = new DbAdapter(context, cursor);
            searchList.setAdapter(searchAdapter);
            searchAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {
                @Override
                public void onCursorClick(Cursor cursor) {
                    requestDiseaseDetail(cursor.getString(0), cursor.getString(1));
                }
            });
        } else {
            // Only type 0, the Enter key path, offers the switch; type 1 from typing shows nothing
            // when there are no hits.
            if (type == 0) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setContentText((CharSequence) ("暂时没有\"" + keyword + "\"" + "相关的疾病，是否切换到全局搜索？"));
                dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The keyword is handed to GlobalSearchActivity under "search_keyword".
                        intent.putExtra("search_keyword", keyword);
                        intent.setClass(getActivity(), GlobalSearchActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 输入法收起
     */
    protected void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the activity's decor view, so no
        // particular focused view is needed.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    
    
    /**
     * Loads the letter-to-row map in the background and then fills the index list; the result is
     * the raw Map from getLetterCounts.
     */
    class IndexLoadTask extends AsyncTask<Void, Void, Map> {

        @Override
        protected void onPreExecute() {
            // The list and side bar stay hidden until showIndex decides which of them to show.
            showLoading();
            indexList.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }

        @Override
        protected Map doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute then runs showIndex on the main thread, where
            // views may be touched.
            return queryIndex(params);
        }

        @Override
        protected void onPostExecute(Map result) {
            showIndex(result);
        }

        protected Map queryIndex(Void... params) {
            diseaseDb.getDatabase();
            return diseaseDb.getLetterCounts();
        }

        protected void showIndex(Map map) {
            super.onPostExecute(map);

            hideLoading();
            // A null or empty map counts as a failed load: the side bar stays hidden and a retry
            // button is shown.
            if (map != null && map.size() != 0) {
                // The map is kept so positionForLetter and the index adapter use the same
                // letter-to-row positions.
                letterPositions = map;
                Cursor cursor = diseaseDb.getAllNames();
                indexAdapter = new DbAdapter(context, cursor, letterPositions);
                indexList.setAdapter(indexAdapter);
                indexList.setVisibility(View.VISIBLE);
                indexAdapter.setClickListener(new DbAdapter.OnCursorClickListener() {
                    @Override
                    public void onCursorClick(Cursor cursor) {
                        AnalyticsTracker.onEventNoop(context, "疾病搜索框点击量", cursor.getString(1));
                        requestDiseaseDetail(cursor.getString(0), cursor.getString(1));
                    }
                });
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task is created because an AsyncTask instance can run execute only
                        // once.
                        new IndexLoadTask().execute();
                    }
                });
            }
        }

    } 
}
