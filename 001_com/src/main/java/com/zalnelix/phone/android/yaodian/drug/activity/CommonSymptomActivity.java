/*
 * Shows a two-pane screen of common symptoms: a left list of departments and a right list of the
 * symptoms that belong to the selected department, plus a keyword search over common symptoms.
 * loadCommonSymptoms fetches the department tree, caches the raw JSON under the request URL, and
 * on failure rebuilds the same lists from that cache. Both panes share state through diseaseList,
 * symptomList, checkedStates and selectedPosition, which department clicks update in place before
 * notifying the adapters. Typing or pressing Enter calls startSearch, which shows the search
 * overlay and fills searchResults through searchSymptoms. Tapping a symptom or a search hit opens
 * SymptomOrDiseaseDetailActivity with that item's id and type.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.ComSymptomListData;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseListData;
import com.zalnelix.phone.android.yaodian.drug.entity.TwooType;
import com.zalnelix.phone.android.yaodian.drug.entity.commonDiseaseList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts both panes and the search overlay, and keeps the lists that back every adapter as fields,
 * so that adapters built once see later changes.
 */
public class CommonSymptomActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView departmentListView;
    private ListView symptomListView;
    private View searchInputLayout;
    /**
     * Department tree from the server; DepartmentAdapter2 is built on this same list object, so it
     * and the adapter's own list are one list.
     */
    private List<commonDiseaseList> diseaseList = new ArrayList<commonDiseaseList>();
    private Context context;
    /**
     * Built only after the first successful load or cache read, so it is null until then.
     */
    private DepartmentAdapter2 departmentAdapter;
    /**
     * Holds a reference to symptomList, not a copy; department clicks refill that list in place
     * and rely on this sharing to redraw the right pane.
     */
    private SymptomAdapter symptomAdapter;
    private String cacheKey;
    /** 右侧症状列表 **/
    private List<TwooType> symptomList = new ArrayList<TwooType>();
    /** 输入的搜索内容 **/
    private EditText searchEditText;
    private HttpUtils util = new HttpUtils();
    /** tab1级别的展开收缩状态 **/
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /** 当前tab1级别的选中项 **/
    private int selectedPosition = 0;
    /** 搜索页面的parent **/

    private View searchLayoutParent;
    private ListView searchResultListView;
    private SearchResultAdapter2 searchAdapter;
    /**
     * Shared by every SearchResultAdapter2 that startSearch creates; searchSymptoms refills it in
     * place.
     */
    private List<TwooType> searchResults = new ArrayList<TwooType>();

    /**
     * Runs a search after every edit to the box, so each keystroke that leaves non-blank text
     * sends a request.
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
            // Whitespace-only text counts as empty and closes the overlay instead of searching.
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                hideSearchResults();
            } else {
                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                // Type 1 marks a search started by typing; in searchSymptoms only type 0 opens the
                // offer to switch to global search when nothing matches.
                startSearch(searchEditText.getText().toString().trim(), 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_common_diseases);
        ViewUtils.inject(this);
        // diseaseList is still empty here, so this only clears checkedStates; the real entries are
        // written once data arrives in loadCommonSymptoms.
        initCheckedStates(checkedStates, diseaseList.size());
        context = this;
        showTitle(getResources().getString(R.string.drug_block1));
        showBackButton();
        initView();
        // Must run after initView, because its callbacks set adapters on the list views that
        // initView looks up.
        loadCommonSymptoms();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume so the tracker sees when the screen leaves and
        // returns to the foreground.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Looks up the views, wires the click handlers for the symptom pane and the search results,
     * and sets up the search box handlers.
     */
    private void initView() {
        departmentListView = (ListView) findViewById(R.id.comsymItem1);
        departmentListView.setOnItemClickListener(this);
        symptomListView = (ListView) findViewById(R.id.comsymItem2);
        symptomListView.setOnItemClickListener(this);
        // A second setOnItemClickListener replaces the one set just above, so taps on a symptom
        // reach this handler and not the activity's empty onItemClick.
        symptomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 常见病症点击量
                AnalyticsTracker.onEventNoop(context, "常见病症点击量", symptomList.get(position).dataName);
                Intent intent2 = new Intent(context, SymptomOrDiseaseDetailActivity.class);
                // The position indexes symptomList directly, which holds the symptoms of the
                // department selected at that moment.
                intent2.putExtra("id", symptomList.get(position).dataId);
                intent2.putExtra("type", symptomList.get(position).dataType);
                startActivity(intent2);
            }
        });
        // 搜索框
        searchInputLayout = findViewById(R.id.input_search_keyword_layout);
        searchInputLayout.setVisibility(View.VISIBLE);

        searchEditText = (EditText) findViewById(R.id.et_search);

        searchEditText.addTextChangedListener(searchTextWatcher);
        // Handles Enter separately from the text watcher so that an explicit search, type 0, can
        // offer global search when nothing is found.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // 如果输入的是回车键
                boolean enterPressed = (keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent
                        .ACTION_DOWN);
                if (enterPressed) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    // 文本输入正确
                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                        startSearch(searchEditText.getText().toString().trim(), 0);
                        hideKeyboard();
                        return true;
                    } else {
                        MessageToast.show("搜索内容不能为空");
                        hideKeyboard();
                    }
                }
                return false;
            }
        });

        searchEditText.setHint("输入常见症状");
        searchLayoutParent = findViewById(R.id.search_layout_parent);
        searchResultListView = (ListView) findViewById(R.id.list_search);

        // Search hits open the same detail screen as symptom taps, using searchResults at the
        // tapped position.
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 常见病症搜索关键词点击量
                AnalyticsTracker.onEventNoop(context, "常见病症搜索关键词", "常见病症"
                        + searchResults.get(position).dataName);
                // 部位症状点击量
                AnalyticsTracker.onEventNoop(context, "部位症状点击量", searchResults.get(position).dataName);

                Intent intent2 = new Intent(context, SymptomOrDiseaseDetailActivity.class);
                intent2.putExtra("id", searchResults.get(position).dataId);
                intent2.putExtra("type", searchResults.get(position).dataType);
                startActivity(intent2);
            }
        });
    }

    /**
     * Department selection is handled by the click listener each row sets on its layout in
     * DepartmentAdapter2.getView, so this method has no body.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

    }

    /**
     * Also used as the retry action of the network-error view when neither the request nor the
     * cache yields data.
     */
    private void loadCommonSymptoms() {
        // The signed URL doubles as the cache key, so a cached copy is only found for the same URL
        // and user id.
        cacheKey = ApiUrls.buildSignedUrl(ApiUrls.commonDiseaseUrl, userId);
        LogUtils.e("=========" + cacheKey);
        showLoading();

        HttpClient2.get2(cacheKey, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                hideLoading();
                if (JsonResponseParser.isOk(jsonString)) {
                    // Only responses that pass isOk are cached, so the error path below never
                    // rebuilds from a rejected response.
                    new FileCache().saveToCache(cacheKey, jsonString);
                    ComSymptomListData entity = JsonResponseParser.parse(jsonString, ComSymptomListData.class);
                    List<commonDiseaseList> tmp = entity.commonDiseaseList;
                    // An empty or missing department list leaves both panes without adapters;
                    // getView and the click handlers are then never reached.
                    if (tmp != null && tmp.size() > 0) {
                        diseaseList.addAll(entity.commonDiseaseList);
                        // checkedStates gets one false entry per department before the adapter
                        // exists, because getView unboxes checkedStates.get(position) into a
                        // boolean and needs an entry for each row.
                        initCheckedStates(checkedStates, diseaseList.size());
                        // Marks department 0 as selected, matching the initial selectedPosition of
                        // 0 and the symptoms loaded on the next lines.
                        setCheckedPosition(checkedStates, 0, true);
                        departmentAdapter = new DepartmentAdapter2(diseaseList);
                        departmentListView.setAdapter(departmentAdapter);
                        // The right pane starts with the twoType list of the first department, the
                        // one highlighted above.
                        symptomList.addAll(entity.commonDiseaseList.get(0).twoType);
                        symptomAdapter = new SymptomAdapter(symptomList);
                        symptomListView.setAdapter(symptomAdapter);

                    }
                }
            }

            @Override
            public void onError(Exception error) {
                LogUtils.e("=========onFailure");
                // Falls back to the JSON saved by an earlier successful load; the branch below
                // repeats the success path step for step on that cached text.
                String jsonString = new FileCache().readFromCache(cacheKey);
                hideLoading();
                if (!TextUtils.isEmpty(jsonString)) {
                    ComSymptomListData entity = JsonResponseParser.parse(jsonString, ComSymptomListData.class);
                    List<commonDiseaseList> tmp = entity.commonDiseaseList;
                    if (tmp != null && tmp.size() > 0) {
                        diseaseList.addAll(entity.commonDiseaseList);
                        initCheckedStates(checkedStates, diseaseList.size());
                        setCheckedPosition(checkedStates, 0, true);
                        departmentAdapter = new DepartmentAdapter2(diseaseList);
                        departmentListView.setAdapter(departmentAdapter);
                        symptomList.addAll(entity.commonDiseaseList.get(0).twoType);
                        symptomAdapter = new SymptomAdapter(symptomList);
                        symptomListView.setAdapter(symptomAdapter);

                    }
                } else {
                    // Shown only when there is no cached copy; its retry runs the whole load
                    // again.
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCommonSymptoms();
                        }
                    });
                }
            }
        });

    }

    /**
     * Adapter for the right pane: one text row per symptom, showing its dataName, with rows reused
     * through a view holder.
     */
    private class SymptomAdapter extends BaseAdapter {
        List<TwooType> symptomList = new ArrayList<TwooType>();

        public SymptomAdapter(List<TwooType> symptomList) {
            super();
            // Replaces the empty list from the field initializer with the caller's list, so later
            // clear and addAll calls on symptomList show up here.
            this.symptomList = symptomList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SymptomViewHolder holder;
            LogUtils.d(position + "---num");
            if (convertView == null) {
                holder = new SymptomViewHolder();

                // A recycled convertView already carries its holder in the tag, so lookups with
                // findViewById happen only when a row is first inflated.
                convertView = activity.getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (SymptomViewHolder) convertView.getTag();
            }

            holder.nameView.setText(symptomList.get(position).dataName);

            return convertView;
        }

        @Override
        public int getCount() {

            return symptomList.size();
        }

        @Override
        public Object getItem(int position) {
            return symptomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class SymptomViewHolder {
            TextView nameView;
        }
    }

    /**
     * 科目一Adapter
     */
    private class DepartmentAdapter2 extends BaseAdapter {
        /**
         * After construction this refers to diseaseList itself, which is why getView can read
         * names from either one.
         */
        List<commonDiseaseList> tmpDiseaseList = new ArrayList<commonDiseaseList>();

        public DepartmentAdapter2(List<commonDiseaseList> tmpDiseaseList) {
            super();
            this.tmpDiseaseList = tmpDiseaseList;
        }

        @Override
        public int getCount() {
            return tmpDiseaseList.size();
        }

        @Override
        public Object getItem(int position) {
            return tmpDiseaseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Draws one department row: text size by name length, colors and icon by selection state,
         * and a click listener that switches the selection.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DepartmentViewHolder holder;
            LogUtils.d(position + "---num");
            if (convertView == null) {
                holder = new DepartmentViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);

                holder.layoutView = convertView.findViewById(R.id.kemu_layout);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.pic);

                convertView.setTag(holder);
            } else {
                holder = (DepartmentViewHolder) convertView.getTag();
            }
            // Names longer than five characters drop to size 12 to fit the row; for example a
            // four-character name stays at 16, while a six-character name gets 12.
            if (diseaseList.get(position).dataName.length() > 5) {
                holder.nameView.setTextSize(12);
            } else {
                holder.nameView.setTextSize(16);
            }

            // Read before the click listener is set; it decides the highlight drawn below for this
            // pass, and a click changes it only by redrawing the list.
            Boolean selected = checkedStates.get(position);
            holder.nameView.setText(tmpDiseaseList.get(position).dataName);

            holder.layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A second tap on the selected department does nothing, so the symptom list is
                    // not rebuilt needlessly.
                    if (selectedPosition == position) {
                        return;
                    }
                    // 移走前一个高亮item
                    selectedPosition = position;
                    // 点击高亮第一张科目图标layout
                    v.setBackgroundColor(0xFFFFFFFF);
                    // Setting the new position true and every other position false, then
                    // notifying, makes every visible row repaint with exactly one highlighted
                    // department.
                    setCheckedPosition(checkedStates, position, true);
                    DepartmentAdapter2.this.notifyDataSetChanged();
                    // 科目总类点击量
                    AnalyticsTracker.onEventNoop(context, "疾病科室点击量", tmpDiseaseList.get(selectedPosition).dataName);

                    // Refills the shared list in place instead of assigning a new one, since
                    // symptomAdapter holds this same list object.
                    symptomList.clear();
                    symptomList.addAll(tmpDiseaseList.get(position).twoType);
                    symptomAdapter.notifyDataSetChanged();
                }
            });
            // 高亮当前选项
            if (selected) {
                // 点击高亮第一张科目图标layout
                holder.layoutView.setBackgroundColor(0xFFFFFFFF);
                // 点击高亮第一张科目图标字体

                holder.nameView.setTextColor(Color.parseColor("#2cadf0"));

                // Chooses the highlighted icon by matching the department's display name exactly;
                // any name outside these cases gets the default active icon.
                switch (tmpDiseaseList.get(position).dataName) {
                    case "内科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_neike_active);
                        break;
                    case "外科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_shoushudao_active);
                        break;
                    case "妇科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_fuke_active);
                        break;
                    case "男科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_nanke_active);
                        break;
                    case "儿科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_erke_active);
                        break;
                    case "传染病科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_chuanran_active);
                        break;
                    case "皮肤科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_pifu_active);
                        break;
                    case "五官科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_wuguan_active);
                        break;
                    case "风湿免疫科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_guanjie_active);
                        break;
                    case "中医科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_zhongyao_active);
                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default_active);
                }
            } else {
                // 恢复第一张科目图标layout
                holder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                // 恢复第一张科目图标字体

                holder.nameView.setTextColor(Color.parseColor("#333333"));
                // Same name-to-icon mapping as above, using the plain icons for departments that
                // are not selected.
                switch (tmpDiseaseList.get(position).dataName) {
                    case "内科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_neike);
                        break;
                    case "外科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_shoushudao);
                        break;
                    case "妇科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_fuke);
                        break;
                    case "男科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_nanke);
                        break;
                    case "儿科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_erke);
                        break;
                    case "传染病科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_chuanran);
                        break;
                    case "皮肤科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_pifu);
                        break;
                    case "五官科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_wuguan);
                        break;
                    case "风湿免疫科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_guanjie);
                        break;
                    case "中医科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_zhongyao);
                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default);
                }
            }
            return convertView;
        }

        class DepartmentViewHolder {
            TextView nameView;
            private View layoutView;
            ImageView iconView;
        }
    }

    // 隐藏搜索结果控件
    private void hideSearchResults() {
        // Hides the overlay only; searchResults keeps its items until the next search replaces
        // them.
        searchLayoutParent.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method manager to hide the keyboard from the window's decor view, so it
        // closes whichever view had focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * Adapter for the search overlay: one row per matching symptom, using the history-item layout
     * with its delete icon hidden.
     */
    class SearchResultAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TwooType> types;

        public SearchResultAdapter2(Context context, List<TwooType> types) {
            this.types = types;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return types.size();
        }

        public Object getItem(int position) {
            return types.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so click handlers here index searchResults by position
            // instead of by id.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TwooType type = types.get(position);
            // Inflates a fresh row on every call and ignores convertView, so no holder is needed.
            convertView = inflater.inflate(R.layout.drug_global_history_item, null);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(type.dataName);
            ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Shows the overlay and binds a new adapter over the shared searchResults before the request,
     * so the list is in place when the callback notifies it.
     */
    private void startSearch(String keyword, int type) {
        searchLayoutParent.setVisibility(View.VISIBLE);
        searchAdapter = new SearchResultAdapter2(context, searchResults);
        searchResultListView.setAdapter(searchAdapter);
        searchSymptoms(keyword, type);
    }

    /**
     * Resets the map to exactly size entries, keys 0 to size minus 1, each false; with size 0 the
     * map ends up empty.
     */
    private void initCheckedStates(HashMap<Integer, Boolean> states, int size) {
        states.clear();
        for (int i = 0; i < size; i++) {
            states.put(i, false);
        }
    }

    /**
     * Sets one position to checkState and every other key from 0 to size minus 1 to false. For
     * example, with three entries and position 2 the map becomes 0 false, 1 false, 2 true. A
     * position not yet in the map adds a key and grows size by one.
     */
    private void setCheckedPosition(HashMap<Integer, Boolean> states, int position, boolean checkState) {
        states.put(position, checkState);

        for (int i = 0; i < states.size(); i++) {
            if (i != position) {
                states.put(i, false);
            }
        }
    }

    /**
     * Fetches common symptoms that match the keyword, replaces searchResults on success, and on a
     * rejected response clears it and, for Enter searches, offers global search.
     */
    private void searchSymptoms(final String keyword, final int type) {

        String url = ApiUrls.buildSignedUrl(ApiUrls.searchCommonDiseaseUrl, keyword);
        LogUtils.e("获取搜索结果:" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                hideLoading();
                // A response that passes isOk but has no items changes nothing, so the overlay
                // keeps the previous results.
                if (JsonResponseParser.isOk(jsonString)) {
                    DiseaseListData entity = JsonResponseParser.parse(jsonString, DiseaseListData.class);
                    if (entity.getDiseaseList() != null && entity.getDiseaseList().size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(entity.getDiseaseList());
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A rejected response empties the overlay before deciding whether to prompt.
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    // Only type 0, from the Enter key, opens the dialog, so results that vanish
                    // while typing do not pop up a prompt on each keystroke.
                    if (type == 0) {
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        dialog.setMessageText((CharSequence) ("暂时没有\"" + keyword + "\"相关的常见病症，是否切换到全局搜索？"));
                        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The keyword is passed on under search_keyword so the global
                                // search screen can start from the same text.
                                intent.putExtra("search_keyword", keyword);
                                intent.setClass(CommonSymptomActivity.this, GlobalSearchActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

            }

            @Override
            public void onError(Exception error) {
                // On a network failure the overlay keeps whatever it showed before and the error
                // view is shown over the screen.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }
}
