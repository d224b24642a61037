/*
 * Shows a two-pane department browser with a symptom search box. initData fetches the department
 * tree, saves the JSON under the request URL and falls back to that saved copy when the request
 * fails. The left list (BigOfficeAdapter) shows top-level departments and the right list
 * (OfficeAdapter) shows the sub-departments of the selected one. Selection lives in three shared
 * pieces of state, bigOfficeSelected, selectedBigOfficePosition and officeList, and the left
 * list's click handler updates them together. Typing or pressing Enter calls searchSymptoms, whose
 * response goes to a SearchCallback; tapping a sub-department or a symptom opens its detail
 * screen.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.Context;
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

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomEncyclopediaActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.BigOfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentData;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 症状百科列表
 */
public class SymptomEncyclopediaFragment2 extends BaseFragment {
    private View rootView;
    private ListView bigOfficeListView;
    private ListView officeListView;
    private BigOfficeAdapter bigOfficeAdapter;
    private OfficeAdapter officeAdapter;

    /**
     * Sub-departments of the selected top-level department. It is always changed in place with
     * clear then addAll and never reassigned, because OfficeAdapter keeps this same list reference
     * and the office click handler indexes into it by position.
     */
    private List<OfficeList> officeList = new ArrayList<>();
    /**
     * Signed department-list URL from the latest initData call. It is both the request address and
     * the FileCache key, so the success path writes and the error path reads under the same key.
     */
    private String url;
    /**
     * Parsed department tree. BigOfficeAdapter.getView reads department names from it, so it must
     * be set before that adapter is attached.
     */
    private DepartmentData departmentData;
    /**
     * Maps from department name to drawable, filled by initIcons; a name with no entry falls back
     * to a default icon in BigOfficeAdapter.getView.
     */
    private HashMap<String, Integer> activeIcons = new HashMap<>();
    private HashMap<String, Integer> normalIcons = new HashMap<>();

    private View searchKeywordLayout;
    private EditText searchEditText;

    /**
     * Overlay that holds the search results; showSearchResults shows it and blank search text
     * hides it.
     */
    private View searchLayoutParent;
    private ListView searchListView;

    /**
     * Selection flag for each top-level position. initSelectionStates creates a key for every
     * position, so the Boolean looked up in BigOfficeAdapter.getView is present when it is
     * unboxed, and setSelected leaves exactly one key true.
     */
    private HashMap<Integer, Boolean> bigOfficeSelected = new HashMap<>();

    /**
     * Position selected in the left list; the click handler compares against it so that a tap on
     * the already-selected row is ignored.
     */
    private int selectedBigOfficePosition = 0;

    /**
     * Assigned in onActivityCreated before initData runs; the search adapter, the analytics call
     * and the office intent all read it.
     */
    Context context;
    /**
     * Search hits for the results overlay. Every SymptomSearchAdapter wraps this same list, and
     * the result click handler indexes it by position.
     */
    List<SymptomInfo> symptomResults = new ArrayList<>();
    SymptomSearchAdapter symptomSearchAdapter;

    /**
     * Loads the department tree. It shows the loading view and requests the signed list URL. On a
     * response it either fills both lists, or shows an empty or network-error view whose tap calls
     * initData again. A retry rebuilds the selection map and both adapters and resets the
     * selection to the first department.
     */
    private void initData() {
        url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaSymptomOfficeListUrl);
        LogUtils.w("====url+" + url);

        showLoading();

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Only a response that JsonResponseParser accepts is written to the cache, so a
                // rejected payload does not overwrite the last saved copy.
                if (JsonResponseParser.isOk(result)) {
                    FileCache cache = new FileCache();
                    cache.saveToCache(url, result);
                    departmentData = JsonResponseParser.parse(result, DepartmentData.class);
                    if (departmentData != null) {
                        // The selection starts at position 0. The map gets one false entry per
                        // top-level department, position 0 is then set to true, and the right list
                        // is filled with that department's sub-departments.
                        initSelectionStates(bigOfficeSelected, departmentData.bigOfficeList.size());
                        setSelected(bigOfficeSelected, 0, true);
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        selectedBigOfficePosition = 0;
                        officeList.clear();
                        officeList.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        officeAdapter = new OfficeAdapter(officeList);
                        officeListView.setAdapter(officeAdapter);
                    } else {
                        // Parsing returned null, so the empty view is shown; tapping it reruns the
                        // whole load.
                        showEmptyWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                } else {
                    showEmptyWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // The request failed, so the code reads the JSON last saved under the same URL
                // key. The network-error view appears only when nothing is cached.
                FileCache cache = new FileCache();
                String json = cache.readFromCache(url);
                hideLoading();
                if (!TextUtils.isEmpty(json)) {
                    // Same setup steps as the success path, but from the cached JSON; the cache is
                    // not rewritten here.
                    departmentData = JsonResponseParser.parse(json, DepartmentData.class);
                    if (departmentData != null) {
                        initSelectionStates(bigOfficeSelected, departmentData.bigOfficeList.size());
                        setSelected(bigOfficeSelected, 0, true);
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        selectedBigOfficePosition = 0;
                        officeList.clear();
                        officeList.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        officeAdapter = new OfficeAdapter(officeList);
                        officeListView.setAdapter(officeAdapter);
                    } else {
                        showEmptyWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData();
                            }
                        });
                    }
                } else {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the list views already exist when the response
        // callbacks attach adapters. context is assigned before initData because the click
        // handlers and the search adapter read it.
        context = getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Icon maps and views are prepared here; the data arrives later through onActivityCreated
        // and initData.
        rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia_new, null);
        initIcons();
        initViews();
        return rootView;
    }

    /**
     * Builds the two icon maps from three parallel arrays matched by index: twoNames[i] gets
     * selectedIcons[i] as its active icon and unSelectedIcons[i] as its normal icon. Each array
     * holds 18 entries. Adding a department means adding to all three arrays at the same index,
     * otherwise the names line up with the wrong icons.
     */
    private void initIcons() {
        int selectedIcons[] = {R.drawable.icon_courses_zhongyao_active,
                R.drawable.icon_disease_chineseandwestern_blue,
                R.drawable.icon_wuguan_selected,
                R.drawable.icon_chuanran_selected,
                R.drawable.icon_disease_experience_blue,
                R.drawable.icon_courses_erke_active,
                R.drawable.icon_disease_others_blue,
                R.drawable.icon_courses_neike_active,
                R.drawable.icon_courses_shoushudao_active,
                R.drawable.icon_courses_fuke_active,
                R.drawable.icon_disease_mentality_blue,
                R.drawable.icon_disease_box_blue,
                R.drawable.icon_selfcheck_genital_active,
                R.drawable.icon_courses_nanke_active,
                R.drawable.icon_selfcheck_skin_active,
                R.drawable.icon_shenjin_selected,
                R.drawable.icon_zhongliu_selected,
                R.drawable.icon_disease_nutrition_blue};

        int unSelectedIcons[] = {
                R.drawable.icon_courses_zhongyao,
                R.drawable.icon_disease_chineseandwestern_dark,
                R.drawable.icon_wuguan_normal,
                R.drawable.icon_chuanran_normal,
                R.drawable.icon_disease_experience_dark,
                R.drawable.icon_courses_erke,
                R.drawable.icon_disease_others_dark,
                R.drawable.icon_courses_neike,
                R.drawable.icon_courses_shoushudao,
                R.drawable.icon_courses_fuke,
                R.drawable.icon_disease_mentality_dark,
                R.drawable.icon_disease_box_dark,
                R.drawable.icon_selfcheck_genital,
                R.drawable.icon_courses_nanke,
                R.drawable.icon_selfcheck_skin,
                R.drawable.icon_shenjin_normal,
                R.drawable.icon_zhongliu_normal,
                R.drawable.icon_disease_nutrition_dark
        };

        String[] twoNames = {"中医科", "中西医结合科", "五官科", "传染科",
                "体检科", "儿科", "其他科室", "内科",
                "外科", "妇产科", "心理科", "急诊科",
                "生殖健康", "男科", "皮肤性病科", "精神科",
                "肿瘤科", "营养科"};

        // For example, i = 0 maps the first name to icon_courses_zhongyao_active in activeIcons
        // and to icon_courses_zhongyao in normalIcons.
        for (int i = 0; i < twoNames.length; i++) {
            activeIcons.put(twoNames[i], selectedIcons[i]);
            normalIcons.put(twoNames[i], unSelectedIcons[i]);
        }
    }

    private void initViews() {
        bigOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem1);
        officeListView = (ListView) rootView.findViewById(R.id.comsymItem2);
        officeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes officeList, which is the same list the right adapter draws. The
                // code logs an analytics event with the sub-department name, then opens the
                // symptom list screen with officeId and title extras.
                AnalyticsTracker.onEventNoop(context,"症状百科点击量",officeList.get(position).smallOfficeName);

                Intent intent = new Intent(context, SymptomEncyclopediaActivityNew.class);
                intent.putExtra("officeId", officeList.get(position).smallOfficeId);
                intent.putExtra("title", officeList.get(position).smallOfficeName);
                startActivity(intent);
            }
        });


        searchKeywordLayout = rootView.findViewById(R.id.input_search_keyword_layout);
        searchKeywordLayout.setVisibility(View.VISIBLE);

        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is handled, so the matching key-up does not start
                // a second search.
                boolean keyEnterDown = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
                if (keyEnterDown & keyDown) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    String keyword = searchEditText.getText().toString();
                    // A valid keyword starts a type 0 search (typing starts type 1) and consumes
                    // the key. Otherwise a toast is shown and returning false lets the key event
                    // continue.
                    if (StringUtils.isValidString(keyword, true)) {
                        showSearchResults(searchEditText.getText().toString().trim(), 0);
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
        searchEditText.setHint("请输入症状名称");

        searchLayoutParent = rootView.findViewById(R.id.search_layout_parent);
        searchListView = (ListView) rootView.findViewById(R.id.list_search);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped symptom. The last argument is true only when isWeiHu is exactly
                // "1"; calling equals on the literal also copes with a null field.
                ActivityLauncher.openSymptom(getActivity(),
                        symptomResults.get(position).symptomId,
                        symptomResults.get(position).symptomName,
                        "1".equals(symptomResults.get(position).isWeiHu));
            }
        });

    }


    /**
     * Searches as the user types. After each edit the text is trimmed: blank text, such as only
     * spaces, hides the results overlay, and any other text starts a type 1 search. Each edit
     * therefore sends its own request.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = searchEditText.getText().toString().trim();
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                hideSearchResults();
            } else if (keyword.length() >= 1) {
                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                showSearchResults(searchEditText.getText().toString().trim(), 1);
            }
        }
    };

    /**
     * Only hides the overlay; symptomResults and its adapter are left unchanged.
     */
    private void hideSearchResults() {
        searchLayoutParent.setVisibility(View.GONE);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus. The
     * isActive check skips the call when the input method manager reports no active view.
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); // 隐藏键盘
        }
    }

    /**
     * Package-private so that RetrySearchListener can rerun a search. It shows the loading view
     * and passes the response to a SearchCallback built from this fragment, the search type and
     * the keyword. The retry and global-search listeners read those same callback fields.
     * searchType is 0 when the search comes from Enter and 1 when it comes from typing.
     */
    void searchSymptoms(final String keyword, final int searchType) {
        String searchUrl = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaSymptomSearchUrl, keyword);
        LogUtils.e("获取搜索结果:" + searchUrl);

        showLoading();

        HttpClient2.get2(searchUrl, new SearchCallback(this, searchType, keyword));
    }


    /**
     * Shows the overlay and attaches a new SymptomSearchAdapter over the shared symptomResults
     * list before the request is sent. The new adapter shows whatever that list holds at that
     * moment.
     */
    private void showSearchResults(String keyword, int searchType) {
        searchLayoutParent.setVisibility(View.VISIBLE);

        symptomSearchAdapter = new SymptomSearchAdapter(context, symptomResults);
        searchListView.setAdapter(symptomSearchAdapter);

        searchSymptoms(keyword, searchType);
    }

    /**
     * Result rows reuse the history item layout, with a grey title and the delete icon hidden.
     */
    class SymptomSearchAdapter extends BaseAdapter {
        private List<SymptomInfo> symptoms;
        private LayoutInflater inflater;

        public SymptomSearchAdapter(Context context, List<SymptomInfo> symptoms) {
            this.symptoms = symptoms;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return symptoms.size();
        }

        @Override
        public Object getItem(int i) {
            return symptoms.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // A new row is inflated on every call and convertView is not used, so no view state
            // carries over between rows.
            SymptomInfo symptomInfo = symptoms.get(i);
            View view = inflater.inflate(R.layout.drug_global_history_item, null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(symptomInfo.symptomName);
            title.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);//删除
            imgDelete.setVisibility(View.GONE);

            return view;
        }


    }


    /**
     * Resets the map to keys 0 through size - 1, all false; for size 3 it becomes {0=false,
     * 1=false, 2=false}.
     */
    private void initSelectionStates(HashMap<Integer, Boolean> map, int size) {
        map.clear();
        for (int i = 0; i < size; i++) {
            map.put(i, false);
        }
    }

    /**
     * Sets one position, then clears every other key from 0 to map.size() - 1. With three entries
     * and position 2, the map ends as {0=false, 1=false, 2=true}.
     */
    private void setSelected(HashMap<Integer, Boolean> map, int position, boolean selected) {
        map.put(position, selected);
        for (int i = 0; i < map.size(); i++) {
            if (i == position) {
                continue;
            }

            map.put(i, false);
        }
    }

    /**
     * Left column of top-level departments. It is built over departmentData.bigOfficeList, so
     * bigOffices and that list are the same object and their positions agree.
     */
    private class BigOfficeAdapter extends BaseAdapter {
        List<BigOfficeList> bigOffices;

        public BigOfficeAdapter(List<BigOfficeList> bigOffices) {
            this.bigOffices = bigOffices;
        }

        @Override
        public int getCount() {
            return bigOffices.size();
        }

        @Override
        public Object getItem(int i) {
            return bigOffices.get(i);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LogUtils.d(position + "---num");

            // Recycled rows keep their holder in the view tag, so text, width, listener, colors
            // and icon are all set again on every call.
            BigOfficeHolder holder;
            if (convertView == null) {
                holder = new BigOfficeHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_drug_common_symptom, null);
                holder.containerView = convertView.findViewById(R.id.kemu_layout);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.picView = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (BigOfficeHolder) convertView.getTag();
            }

            // Names longer than five characters are capped at 96dp wide. Shorter names get 16sp
            // text and a 300dp cap, so a six-character name takes the first branch.
            if (departmentData.bigOfficeList.get(position).bigOfficeName.length() > 5) {
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(getActivity(), 96));
            } else {
                holder.nameView.setTextSize(16);
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(getActivity(), 300));
            }

            // This comes from the shared map, which initSelectionStates filled for every position,
            // so the if below unboxes an existing value.
            Boolean selected = bigOfficeSelected.get(position);
            holder.nameView.setText(bigOffices.get(position).bigOfficeName);
            // A new listener is attached on every bind so that it captures this row's position. A
            // tap on the selected row does nothing. Otherwise the selection state is updated, the
            // whole left list is redrawn so the old row turns grey, and officeList is refilled in
            // place before the right adapter is notified.
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedBigOfficePosition == position) {
                        return;
                    }

                    selectedBigOfficePosition = position;

                    // Turns the tapped row white at once; notifyDataSetChanged below then redraws
                    // every row from bigOfficeSelected.
                    v.setBackgroundColor(Color.WHITE);
                    setSelected(bigOfficeSelected, position, true);
                    BigOfficeAdapter.this.notifyDataSetChanged();
                    officeList.clear();
                    officeList.addAll(bigOffices.get(position).smallOfficeList);
                    officeAdapter.notifyDataSetChanged();
                }
            });
            // A selected row gets a white background, blue text and the active icon. Other rows
            // get a light grey background, dark text and the normal icon. Either branch uses a
            // default drawable when the name has no mapped icon.
            if (selected) {
                holder.containerView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
                Integer integer = activeIcons.get(bigOffices.get(position).bigOfficeName);
                holder.picView.setImageResource(integer != null ? integer : R.drawable.icon_courses_default_active);
            } else {
                holder.containerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameView.setTextColor(Color.parseColor("#333333"));
                Integer integer = normalIcons.get(bigOffices.get(position).bigOfficeName);
                holder.picView.setImageResource(integer != null ? integer : R.drawable.icon_courses_default);
            }
            return convertView;
        }

        class BigOfficeHolder {
            private View containerView;
            TextView nameView;
            ImageView picView;
        }
    }

    /**
     * Right column, built over officeList. The left column swaps that list's contents in place, so
     * notifyDataSetChanged is enough to show a new department's sub-departments.
     */
    private class OfficeAdapter extends BaseAdapter {
        List<OfficeList> offices;

        public OfficeAdapter(List<OfficeList> offices) {
            this.offices = offices;
        }

        @Override
        public int getCount() {
            return offices.size();
        }

        @Override
        public Object getItem(int i) {
            return offices.get(i);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LogUtils.d(position + "---num");

            OfficeHolder holder;
            if (convertView == null) {
                holder = new OfficeHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_drug_common_symptom2, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (OfficeHolder) convertView.getTag();
            }

            holder.nameView.setText(offices.get(position).smallOfficeName);
            return convertView;
        }

        class OfficeHolder {
            TextView nameView;
        }


    }

}
