/*
 * Shows a two-pane disease department browser with a search box. The left list holds big offices
 * and the right list holds the small offices of whichever big office is selected. loadDepartments
 * fetches the department tree from a signed URL and caches each successful response under that
 * URL; on a network error it rebuilds the same state from the cache. The selection lives in two
 * places: selectedStates, which maps each row position to its highlight, and selectedPosition.
 * smallOffices is one list instance that is refilled in place and shared with its adapter. Typing
 * searches with type 1 and Enter searches with type 0, and only a failed type 0 search offers the
 * global search.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseEncyclopediaActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.BigOfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentData;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseInfoList;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 疾病大全
 */
public class DiseaseEncyclopediaFragmentNew extends BaseFragment {

    /**
     * Inflated once in onCreateView; every findViewById in initViews goes through it, so initViews
     * must run after inflation.
     */
    private View rootView;
    private ListView bigOfficeListView;           // 大科室列表
    private ListView smallOfficeListView;      // 小科室列表
    private BigOfficeAdapter bigOfficeAdapter;          // 大科室数据源
    private SmallOfficeAdapter smallOfficeAdapter;        // 小科室数据源
    /**
     * The same instance is passed to SmallOfficeAdapter, which keeps the reference, so assigning a
     * new list here would leave the right pane showing the old one.
     */
    private List<OfficeList> smallOffices = new ArrayList<OfficeList>();  // 小科室数据列表
    /**
     * Keyed by the big office name exactly as the server sends it; a name missing from this map or
     * normalIcons gets a default icon in BigOfficeAdapter.getView.
     */
    private HashMap<String, Integer> selectedIcons = new HashMap<String, Integer>();      // 科室选中图标
    private HashMap<String, Integer> normalIcons = new HashMap<String, Integer>();
    /**
     * Maps each big office position to its highlight flag; clearSelection fills it with one false
     * per office and setSelected leaves exactly one true.
     */
    private HashMap<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();
    private DepartmentData departmentData;
    /**
     * Index of the highlighted big office; the row click handler compares against it so clicking
     * the current office does not reload its small offices.
     */
    private int selectedPosition = 0;
    /**
     * Kept in a field so onError reads the cache under the same key that onSuccess saved it under.
     */
    private String departmentUrl;
    private View inputSearchLayout;
    private EditText searchEditText;
    private View searchLayoutParent;
    private ListView searchListView;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Shared with every SearchResultAdapter created in showSearchResults and refilled in place by
     * searchDiseases.
     */
    private List<DeseaseInfo> searchResults = new ArrayList<DeseaseInfo>();
    /**
     * Null until onActivityCreated runs; the click listeners, the search adapter and the dialog
     * all rely on it being set by then.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia_new, null);
        initIconMaps();
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before loadDepartments so that the adapters and callbacks created from here on
        // have a Context.
        context = getActivity();
        loadDepartments();

    }

    /**
     * Builds two name-to-icon lookups from three parallel arrays, where index i of each refers to
     * the same department; for example index 3, "儿科", maps to icon_courses_erke_active and
     * icon_courses_erke.
     */
    private void initIconMaps() {
        int[] selectedIconIds = new int[]{
                R.drawable.icon_courses_zhongyao_active, R.drawable.icon_wuguan_selected, R
                .drawable.icon_chuanran_selected,
                R.drawable.icon_courses_erke_active,  R.drawable.icon_disease_others_blue, R
                .drawable.icon_courses_neike_active,
                R.drawable.icon_courses_shoushudao_active, R.drawable.icon_courses_fuke_active, R
                .drawable.icon_disease_mentality_blue,
                R.drawable.icon_disease_box_blue, R.drawable.icon_selfcheck_genital_active, R
                .drawable.icon_courses_nanke_active,
                R.drawable.icon_selfcheck_skin_active, R.drawable.icon_shenjin_selected, R
                .drawable.icon_neifenmi_selected,
                R.drawable.icon_zhongliu_selected, R.drawable.icon_disease_nutrition_blue
        };

        int[] normalIconIds = new int[]{
                R.drawable.icon_courses_zhongyao, R.drawable.icon_wuguan_normal, R.drawable
                .icon_chuanran_normal,
                R.drawable.icon_courses_erke,  R.drawable.icon_disease_others_dark, R.drawable
                .icon_courses_neike,
                R.drawable.icon_courses_shoushudao, R.drawable.icon_courses_fuke, R.drawable
                .icon_disease_mentality_dark,
                R.drawable.icon_disease_box_dark, R.drawable.icon_selfcheck_genital, R.drawable
                .icon_courses_nanke,
                R.drawable.icon_selfcheck_skin, R.drawable.icon_shenjin_normal, R.drawable
                .icon_neifenmi_normal,
                R.drawable.icon_zhongliu_normal, R.drawable.icon_disease_nutrition_dark
        };

        String[] departmentArray = new String[]{"中医科", "五官科", "传染科", "儿科",  "其他科室",  "内科",
                "外科", "妇产科", "心理科", "急诊科", "生殖健康", "男科", "皮肤性病科", "精神科", "肝病", "肿瘤科", "营养科"};

        // Loops over departmentArray.length, so both icon arrays must have at least as many
        // entries in the same order; a shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < departmentArray.length; i++) {
            selectedIcons.put(departmentArray[i], selectedIconIds[i]);
            normalIcons.put(departmentArray[i], normalIconIds[i]);
        }
    }

    private void initViews() {

        // Left pane (big offices) and right pane (small offices); their adapters are attached
        // later, in loadDepartments.
        bigOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem1);
        smallOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem2);
        smallOfficeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes smallOffices, the very list the right adapter displays, so the
                // tracked name, the id and the title all belong to the tapped row.
                AnalyticsTracker.onEventNoop(context, "疾病百科点击量", smallOffices.get(position).smallOfficeName);
                Intent intent = new Intent(context, DiseaseEncyclopediaActivityNew.class);
                intent.putExtra("officeId", smallOffices.get(position).smallOfficeId);
                intent.putExtra("title", smallOffices.get(position).smallOfficeName);
                startActivity(intent);

            }
        });


        inputSearchLayout = rootView.findViewById(R.id.input_search_keyword_layout);
        // The search bar is forced visible here regardless of how the layout declares it.
        inputSearchLayout.setVisibility(View.VISIBLE);

        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        // The watcher fires a type 1 search on every edit that leaves non-blank text.
        searchEditText.addTextChangedListener(searchTextWatcher);
        //设置键盘监听
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter is handled; the key-up event and every other key
                // fall through to return false. The single & gives the same result as && here
                // because both operands are plain booleans.
                boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN;

                if (isEnter & isActionDown) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    // Valid text is searched with type 0, so a failed lookup offers the global
                    // search dialog, and true consumes the key. Invalid text shows a toast and
                    // returns false, leaving the event unconsumed.
                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                        showSearchResults(searchEditText.getText().toString().trim(), 0);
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
        searchEditText.setHint("请输入疾病名称");

        searchLayoutParent = rootView.findViewById(R.id.search_layout_parent);
        searchListView = (ListView) rootView.findViewById(R.id.list_search);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an isWeiHu of exactly "1" passes true as the last argument to
                // openSymptomOrDiseaseDetail. An empty value or any other value passes false;
                // StringUtils.isEmpty is checked before equals is called.
                if (!StringUtils.isEmpty(searchResults.get(position).isWeiHu) && searchResults.get(position).isWeiHu.equals("1")) {
                    ActivityLauncher.openSymptomOrDiseaseDetail(getActivity(), searchResults.get(position).diseaseId, searchResults.get(position).deseaseName, true);
                } else {
                    ActivityLauncher.openSymptomOrDiseaseDetail(getActivity(), searchResults.get(position).diseaseId, searchResults.get(position).deseaseName, false);
                }
            }
        });
    }

    /**
     * 加载科室
     */
    private void loadDepartments() {

        // Signed URL is stored in the field rather than a local so the error callback can use it
        // as the cache key.
        departmentUrl = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseOfficeListUrl);
        LogUtils.w("====url+" + departmentUrl);
        // Matched by hideLoading at the start of both callbacks, so the spinner is cleared
        // whichever way the request ends.
        showLoading();
        HttpClient2.get2(departmentUrl, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {

                hideLoading();
                if (JsonResponseParser.isSuccess(responseString)) {
                    LogUtils.w("=====222");
                    // Only a response that JsonResponseParser reports as successful is cached, so
                    // the offline fallback in onError replays the last good department tree.
                    new FileCache().saveToCache(departmentUrl, responseString);
                    // A null parse result leads to the retry view below instead of an empty list.
                    departmentData = JsonResponseParser.parse(responseString, DepartmentData.class);
                    if (departmentData != null) {
                        // Clearing must come before selecting position 0, so the first big office
                        // starts highlighted, and selectedPosition is reset to 0 to match.
                        clearSelection(selectedStates, departmentData.bigOfficeList.size());
                        setSelected(selectedStates, 0, true);
                        selectedPosition = 0;
                        // A fresh adapter is created on every load, so repeated loads do not keep
                        // stale adapter state.
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        // Requires a non-empty bigOfficeList. smallOffices is the same list object
                        // handed to SmallOfficeAdapter, so it is only ever changed in place; it is
                        // cleared first, so a repeated load does not append rows twice.
                        smallOffices.clear();
                        smallOffices.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        smallOfficeAdapter = new SmallOfficeAdapter(smallOffices);
                        smallOfficeListView.setAdapter(smallOfficeAdapter);
                    } else {
                        // Retry re-runs the whole load, including the signed URL and the loading
                        // indicator.
                        showRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDepartments();
                            }
                        });
                    }
                } else {
                    // A non-success response neither touches the cache nor falls back to it; it
                    // only offers a retry.
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDepartments();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failure path: the cached body for departmentUrl, if any, is parsed and
                // drives the same selection and adapter setup as the success path.
                FileCache localCache = new FileCache();
                String responseString = localCache.readFromCache(departmentUrl);
                hideLoading();
                // No cached body means there has never been a successful load for this URL, so the
                // network error view with a retry is shown.
                if (!TextUtils.isEmpty(responseString)) {
                    departmentData = JsonResponseParser.parse(responseString, DepartmentData.class);
                    if (departmentData != null) {
                        clearSelection(selectedStates, departmentData.bigOfficeList.size());
                        setSelected(selectedStates, 0, true);
                        selectedPosition = 0;
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        smallOffices.clear();
                        smallOffices.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        smallOfficeAdapter = new SmallOfficeAdapter(smallOffices);
                        smallOfficeListView.setAdapter(smallOfficeAdapter);
                    } else {
                        showRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDepartments();
                            }
                        });
                    }
                } else {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDepartments();
                        }
                    });
                }
            }
        });
    }


    /**
     * Displays the shared searchResults list; it creates a new row view on each call and ignores
     * convertView.
     */
    class SearchResultAdapter extends BaseAdapter {
        private List<DeseaseInfo> results;
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context, List<DeseaseInfo> list) {
            results = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers get the row by position, as the list click
            // listener does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeseaseInfo item = results.get(position);

            // Each row reuses the history item layout with its delete icon hidden and its title in
            // grey.
            View view = inflater.inflate(R.layout.drug_global_history_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(item.diseaseName);
            textView.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            ImageView deleteIcon = (ImageView) view.findViewById(R.id.img_delete);
            deleteIcon.setVisibility(View.GONE);
            return view;
        }


    }

    /**
     * Resets the map to exactly size keys, 0 through size - 1, all false; a size of 0 leaves it
     * empty.
     */
    private void clearSelection(HashMap<Integer, Boolean> selected, int size) {
        selected.clear();
        for (int i = 0; i < size; i++) {
            selected.put(i, false);
        }
    }

    /**
     * Puts value at position, then forces every other key from 0 to size() - 1 to false. For size
     * 5 and position 2, keys 0, 1, 3 and 4 become false and key 2 becomes true. A position that is
     * not already a key is added, and the size grows by one.
     */
    private void setSelected(HashMap<Integer, Boolean> selected, int position, boolean value) {
        selected.put(position, value);

        for (int i = 0; i < selected.size(); i++) {
            if (i != position) {
                selected.put(i, false);
            }
        }
    }


    private void hideSearchResults() {
        // Hides the whole result panel; the old results stay in searchResults until the next
        // search replaces them.
        searchLayoutParent.setVisibility(View.GONE);
    }

    /**
     * A new adapter is bound to the same shared list on every call, so the previous results stay
     * on screen until searchDiseases changes the list. type only passes through, to decide whether
     * a failure shows the dialog.
     */
    private void showSearchResults(String keyword, int type) {
        searchLayoutParent.setVisibility(View.VISIBLE);
        searchResultAdapter = new SearchResultAdapter(context, searchResults);
        searchListView.setAdapter(searchResultAdapter);
        searchDiseases(keyword, type);

    }

    /**
     * 主动搜索
     */
    private void searchDiseases(final String keyword, final int type) {

        // The keyword is passed to buildSignedUrl along with the search endpoint.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseSearchUrl, keyword);
        LogUtils.e("获取搜索结果:" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                hideLoading();

                if (JsonResponseParser.isSuccess(responseString)) {
                    DiseaseInfoList responseData = JsonResponseParser.parse(responseString, DiseaseInfoList.class);
                    // A successful response with a null or empty diseaseList leaves the previous
                    // results on screen unchanged.
                    if (responseData != null && responseData.diseaseList != null && responseData.diseaseList.size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(responseData.diseaseList);
                        searchResultAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-success response always empties the results; only type 0, from the
                    // Enter key, then asks whether to switch to global search, so a failed search
                    // while typing clears the list silently.
                    searchResults.clear();
                    searchResultAdapter.notifyDataSetChanged();
                    final ConfirmDialog dialog = new ConfirmDialog(context);

                    if (type == 0) {
                        dialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的疾病，是否切换到全局搜索？"));
                        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The keyword is handed to GlobalSearchActivity under the extra
                                // "search_keyword".
                                Intent intent = new Intent();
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

            @Override
            public void onError(Exception e) {

                // Retry repeats the search with the same keyword and type, so a retried Enter
                // search can still show the dialog.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDiseases(keyword, type);
                    }
                });
            }
        });
    }

    protected void hideKeyboard() {
        // Hides the soft keyboard by using the window token of the activity's decor view, so it
        // does not depend on which view has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed blank text hides the panel; any other text starts a type 1 search. Typing
            // "abc" therefore sends three requests, for "a", "ab" and "abc".
            if ("".equals(searchEditText.getText().toString().trim())) {

                LogUtils.w("afterTextChanged=====0");
                hideSearchResults();
            } else {
                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                showSearchResults(searchEditText.getText().toString().trim(), 1);
            }
        }
    };


    /**
     * Draws each big office row as highlighted or plain according to selectedStates, and switches
     * the right pane when a row is clicked.
     */
    private class BigOfficeAdapter extends BaseAdapter {
        List<BigOfficeList> bigOffices;

        public BigOfficeAdapter(List<BigOfficeList> list) {
            super();
            this.bigOffices = list;
        }

        @Override
        public int getCount() {
            return bigOffices.size();
        }

        @Override
        public Object getItem(int position) {
            return bigOffices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LogUtils.d(position + "---num");
            BigOfficeViewHolder viewHolder;

            if (view == null) {
                viewHolder = new BigOfficeViewHolder();

                // Rows are inflated only when there is no recycled view; the holder stored in the
                // tag saves the lookups on reuse.
                view = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);
                viewHolder.layoutView = view.findViewById(R.id.kemu_layout);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.pic);
                view.setTag(viewHolder);

            } else {
                viewHolder = (BigOfficeViewHolder) view.getTag();
            }

            // Names longer than five characters drop to 12 text size, and others use 16. The name
            // is read from departmentData.bigOfficeList, which is the list this adapter was built
            // with in loadDepartments.
            if (departmentData.bigOfficeList.get(position).bigOfficeName.length() > 5) {
                viewHolder.nameView.setTextSize(12);
            } else {
                viewHolder.nameView.setTextSize(16);
            }
            // The highlight flag is read from the shared map by row position before the row is
            // styled below.
            Boolean value = selectedStates.get(position);
            viewHolder.nameView.setText(bigOffices.get(position).bigOfficeName);
            // The listener is set on each bind because rows are recycled; each bind captures the
            // position the row currently shows.
            viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View button) {

                    // Clicking the office that is already selected does nothing. Otherwise the map
                    // and selectedPosition move to this row, notifyDataSetChanged restyles every
                    // row, and smallOffices is refilled in place so that the right adapter's
                    // notify shows the new office's children.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        // Whitens the clicked row at once; the notify that follows restyles all
                        // rows from the map.
                        button.setBackgroundColor(Color.WHITE);
                        setSelected(selectedStates, position, true);
                        BigOfficeAdapter.this.notifyDataSetChanged();

                        smallOffices.clear();
                        smallOffices.addAll(bigOffices.get(position).smallOfficeList);
                        smallOfficeAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Selected rows get a white background, blue text and the active icon; unselected rows
            // get a grey background, dark text and the normal icon. A name missing from the
            // matching map falls back to the default course icon.
            if (value) {
                viewHolder.layoutView.setBackgroundColor(Color.WHITE);
                viewHolder.nameView.setTextColor(Color.parseColor("#2cadf0"));
                int iconId = selectedIcons.get(bigOffices.get(position).bigOfficeName) != null ?
                        selectedIcons.get(bigOffices.get(position).bigOfficeName) :
                        R.drawable
                        .icon_courses_default_active;
                viewHolder.iconView.setImageResource(iconId);
            } else {
                viewHolder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
                int iconId = normalIcons.get(bigOffices.get(position).bigOfficeName) != null ?
                        normalIcons.get(bigOffices.get(position).bigOfficeName) :
                        R.drawable.icon_courses_default;
                viewHolder.iconView.setImageResource(iconId);
            }
            return view;
        }


        /**
         * Caches the row's container, name and icon views in the row's tag so recycled rows skip
         * findViewById.
         */
        class BigOfficeViewHolder {
            private View layoutView;
            TextView nameView;
            ImageView iconView;

        }
    }

    /**
     * Displays the small offices of the selected big office from the shared smallOffices list;
     * only the name is bound.
     */
    private class SmallOfficeAdapter extends BaseAdapter {
        List<OfficeList> officeList;

        public SmallOfficeAdapter(List<OfficeList> list) {
            super();
            officeList = list;
        }

        @Override
        public int getCount() {
            return officeList.size();
        }

        @Override
        public Object getItem(int position) {
            return officeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LogUtils.d(position + "---num");
            SmallOfficeViewHolder viewHolder;

            if (view == null) {
                viewHolder = new SmallOfficeViewHolder();

                view = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                view.setTag(viewHolder);

            } else {
                viewHolder = (SmallOfficeViewHolder) view.getTag();
            }
            viewHolder.nameView.setText(officeList.get(position).smallOfficeName);
            return view;
        }


        /**
         * Caches the name view in the row's tag so recycled rows skip findViewById.
         */
        class SmallOfficeViewHolder {

            TextView nameView;
        }
    }

}
