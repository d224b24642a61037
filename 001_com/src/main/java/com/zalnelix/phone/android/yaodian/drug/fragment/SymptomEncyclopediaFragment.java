/*
 * Shows a two-pane browser of hospital departments above a disease search box. initData fetches
 * the department list, caches the raw JSON under its signed URL, and reads that cache back when
 * the request fails; the left list holds big departments and the right list holds the chosen one's
 * small offices. Typing or pressing Enter calls showSearchResults, which reveals the result panel
 * and sends a request whose SearchCallback refills diseaseResults. Views are bound in
 * onCreateView, which the fragment lifecycle runs before onActivityCreated starts initData, so the
 * lists exist when its callbacks fill them.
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
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseEncyclopediaActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.BigOfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentData;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SymptomEncyclopediaFragment extends BaseFragment {

    /**
     * Rows of the right-hand list. OfficeAdapter wraps this same instance, so the list is changed
     * with clear and addAll rather than reassigned, and the row click handler reads it by
     * position.
     */
    private List<OfficeList> officeList = new ArrayList<>();
    private View rootView;
    /**
     * Set in onActivityCreated and read by SearchCallback for its dialog and by the search adapter
     * and analytics call, so it is null before then.
     */
    Context context;
    private ListView bigOfficeListView;
    private ListView officeListView;
    private BigOfficeAdapter bigOfficeAdapter;
    private OfficeAdapter officeAdapter;
    /**
     * Both icon maps are keyed by department display name and filled by initIcons. getView looks
     * them up with the server's bigOfficeName, and a name missing from them gets the default
     * icons.
     */
    private HashMap<String, Integer> activeIcons = new HashMap<String, Integer>();
    private HashMap<String, Integer> normalIcons = new HashMap<String, Integer>();
    private DepartmentData departmentData;
    /**
     * Selection flag per big-department position, with keys 0 to count-1; setSelected leaves only
     * the chosen position true.
     */
    private HashMap<Integer, Boolean> bigOfficeSelected = new HashMap<Integer, Boolean>();
    /**
     * Position of the highlighted big department; the row click handler compares a tap against it
     * to skip reselecting the current one.
     */
    private int selectedBigOfficePosition = 0;
    /**
     * Kept in a field so onError reads the cache under the same key that onSuccess wrote.
     */
    private String url;
    // 以下为搜索页对应控件
    private EditText searchEditText;
    private View searchKeywordLayout;
    private View searchLayoutParent;
    private ListView searchListView;
    /**
     * Package-private because SearchCallback notifies it; showSearchResults replaces it on every
     * search, but each new adapter wraps diseaseResults.
     */
    DiseaseSearchAdapter diseaseSearchAdapter;

    /**
     * 初始化数据
     */
    private void initData() {
        url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseOfficeListUrl);
        LogUtils.w("====url+" + url);
        // The loading view stays until either callback calls hideLoading.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                // Only a response that passes isOk is cached and parsed; anything else shows the
                // empty view with a retry.
                if (JsonResponseParser.isOk(s)) {
                    LogUtils.w("=====222");
                    // The raw body is stored under the signed URL, which is the key onError reads
                    // back when the network fails.
                    new FileCache().saveToCache(url, s);
                    departmentData = JsonResponseParser.parse(s, DepartmentData.class);
                    if (departmentData != null) {
                        // A parsed DepartmentData must carry a bigOfficeList, since its size is
                        // read without a check.
                        initSelectionStates(bigOfficeSelected, departmentData.bigOfficeList.size());
                        // The first department starts selected, and selectedBigOfficePosition is
                        // reset to 0 to match.
                        setSelected(bigOfficeSelected, 0, true);
                        selectedBigOfficePosition = 0;
                        // A new adapter is built on each load and wraps the server's list
                        // directly.
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        // get(0) runs unconditionally, so the list must hold at least one
                        // department here. officeList is cleared first, so a repeated load does
                        // not append rows twice.
                        officeList.clear();
                        officeList.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        officeAdapter = new OfficeAdapter(officeList);
                        officeListView.setAdapter(officeAdapter);
                    } else {
                        // Parsing gave no object, so the empty view's click reruns the whole load,
                        // starting with a new request.
                        showEmptyWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        });
                    }

                } else {
                    showEmptyWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initData();
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                // 获取缓存
                FileCache cache = new FileCache();
                // Falls back to the last good response cached for this URL; the setup below
                // repeats onSuccess, so cached data is shown the same way as fresh data.
                String s = cache.readFromCache(url);
                hideLoading();
                // With nothing cached, whether null or empty, the network error view is shown
                // instead of the empty view.
                if (!TextUtils.isEmpty(s)) {
                    departmentData = JsonResponseParser.parse(s, DepartmentData.class);
                    if (departmentData != null) {
                        initSelectionStates(bigOfficeSelected, departmentData.bigOfficeList.size());
                        setSelected(bigOfficeSelected, 0, true);
                        selectedBigOfficePosition = 0;
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        officeList.clear();
                        officeList.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        officeAdapter = new OfficeAdapter(officeList);
                        officeListView.setAdapter(officeAdapter);
                    } else {
                        showEmptyWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        });
                    }
                } else {
                    // Retrying here also starts from a new request, not from the cache.
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        // Assigned before initData, so later searches and clicks have a context; the list views it
        // fills already exist from onCreateView.
        context = getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null root, the layout's top-level layout_ attributes have no parent to apply to.
        rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia_new, null);
        // The icon maps and list views must be ready before initData's callbacks run, because
        // getView and the load both use them.
        initIcons();
        initViews();
        return rootView;
    }

    private void initIcons() {
        // The three arrays are parallel: index i in activeIconIds, normalIconIds and name
        // describes one department. A new department needs an entry in all three at the same
        // index.
        int[] activeIconIds = {R.drawable.icon_courses_zhongyao_active,// 中医
                R.drawable.icon_wuguan_selected,//五官
                R.drawable.icon_chuanran_selected,// 传染
                R.drawable.icon_courses_erke_active,// 儿科
                R.drawable.icon_disease_others_blue,// 其他
                R.drawable.icon_courses_neike_active, // 内科
                R.drawable.icon_courses_shoushudao_active, // 外科
                R.drawable.icon_courses_fuke_active, // 妇产
                R.drawable.icon_disease_mentality_blue, // 心理
                R.drawable.icon_disease_box_blue, // 急诊
                R.drawable.icon_selfcheck_genital_active,//生殖健康
                R.drawable.icon_courses_nanke_active, // 男科
                R.drawable.icon_selfcheck_skin_active,//皮肤性病
                R.drawable.icon_shenjin_selected, //精神科
                R.drawable.icon_neifenmi_selected,//肝病
                R.drawable.icon_zhongliu_selected,//肿瘤科
                R.drawable.icon_disease_nutrition_blue};// 营养科

        int[] normalIconIds = {R.drawable.icon_courses_zhongyao, // 中医
                R.drawable.icon_wuguan_normal,  //五官
                R.drawable.icon_chuanran_normal, // 传染
                R.drawable.icon_courses_erke,// 儿科
                R.drawable.icon_disease_others_dark,// 其他
                R.drawable.icon_courses_neike,// 内科
                R.drawable.icon_courses_shoushudao,// 外科
                R.drawable.icon_courses_fuke, // 妇产
                R.drawable.icon_disease_mentality_dark, //心理
                R.drawable.icon_disease_box_dark, // 急诊
                R.drawable.icon_selfcheck_genital,//生殖健康
                R.drawable.icon_courses_nanke,// 男科
                R.drawable.icon_selfcheck_skin, //皮肤性病
                R.drawable.icon_shenjin_normal, // 精神科
                R.drawable.icon_neifenmi_normal,//肝病
                R.drawable.icon_zhongliu_normal,//肿瘤科
                R.drawable.icon_disease_nutrition_dark}; // 营养科

        String[] name = {"中医科", "五官科", "传染科", "儿科", "其他科室", "内科", "外科", "妇产科", "心理科", "急诊科", "生殖健康",
                "男科", "皮肤性病科",
                "精神科", "肝病", "肿瘤科", "营养科"};
        // The loop runs over activeIconIds.length, so name and normalIconIds must be at least as
        // long; each holds 17 entries here.
        for (int i = 0; i < activeIconIds.length; i++) {
            activeIcons.put(name[i], activeIconIds[i]);
            normalIcons.put(name[i], normalIconIds[i]);
        }
    }

    private void initViews() {
        bigOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem1);
        officeListView = (ListView) rootView.findViewById(R.id.comsymItem2);
        // Opens the department page for the tapped small office and logs its name as an analytics
        // event first. The position indexes officeList, which mirrors what officeAdapter shows.
        officeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsTracker.onEventNoop(context, "疾病百科点击量",
                        officeList.get(position).smallOfficeName);
                Intent intent = new Intent(context, DiseaseEncyclopediaActivityNew.class);
                intent.putExtra("officeId", officeList.get(position).smallOfficeId);
                intent.putExtra("title", officeList.get(position).smallOfficeName);
                startActivity(intent);
            }
        });

        // 搜索页
        searchKeywordLayout = rootView.findViewById(R.id.input_search_keyword_layout);
        // The search input row is forced visible; the result panel, searchLayoutParent, shows only
        // while the box holds non-blank text.
        searchKeywordLayout.setVisibility(View.VISIBLE);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        // Each edit triggers a mode 1 search, and Enter below triggers mode 0, the only mode whose
        // empty result offers global search.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(new android.view.View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean KEYCODE_ENTER = (keyCode == KeyEvent.KEYCODE_ENTER);
                boolean ACTION_DOWN = (event.getAction() == KeyEvent.ACTION_DOWN);
                // Only the key-down of Enter acts; the matching key-up falls through to return
                // false.
                if (ACTION_DOWN & KEYCODE_ENTER) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    // Invalid input gets a toast, and the event is not consumed. Valid input
                    // searches with the trimmed text.
                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                        showSearchResults(searchEditText.getText().toString().trim(), 0);
                        hideKeyboard();
                        // Consuming the event keeps the EditText from handling Enter itself.
                        return true;
                    } else {
                        MessageToast.show("搜索内容不能为空");
                        hideKeyboard();
                    }

                }
                return false;
            }

        });
        searchEditText.setHint("请输入疾病名称");
        searchLayoutParent = rootView.findViewById(R.id.search_layout_parent);
        searchListView = (ListView) rootView.findViewById(R.id.list_search);
        // Opens the detail screen for the tapped result with its diseaseId and deseaseName. The
        // final flag is true only when isWeiHu equals "1", so null, empty or any other value
        // passes false.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!StringUtils.isEmpty(diseaseResults.get(i).isWeiHu)
                        && diseaseResults.get(i).isWeiHu.equals("1")) {
                    ActivityLauncher
                            .openSymptomOrDiseaseDetail(getActivity(),
                                    diseaseResults.get(i).diseaseId, diseaseResults.get(i).deseaseName, true);

                } else {
                    ActivityLauncher
                            .openSymptomOrDiseaseDetail(getActivity(),
                                    diseaseResults.get(i).diseaseId, diseaseResults.get(i).deseaseName, false);
                }
            }
        });
    }

    private void hideSearchResults() {
        // Only hides the panel; diseaseResults keeps its rows until the next search response
        // replaces them.
        searchLayoutParent.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard through the decor view's window token, so it works whichever view
     * holds focus. It does nothing when InputMethodManager.isActive reports no active view.
     */
    protected void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows the result panel and starts a search. A new adapter is set on every call, but each
     * wraps the same diseaseResults list that SearchCallback refills.
     */
    private void showSearchResults(final String keyword, final int mode) {
        searchLayoutParent.setVisibility(View.VISIBLE);
        diseaseSearchAdapter = new DiseaseSearchAdapter(context,
                diseaseResults);
        searchListView.setAdapter(diseaseSearchAdapter);
        searchDiseases(keyword, mode);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that trims to empty, such as three spaces, hides the panel without searching.
            // Otherwise every edit sends a new search, so entering 感 and then 冒 as two edits sends
            // "感" and then "感冒".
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

    //初始化huamp
    private void initSelectionStates(HashMap<Integer, Boolean> hashMap, int num) {
        // Clears the map and refills it with false for positions 0 to num-1, e.g. num 3 gives
        // {0:false, 1:false, 2:false}.
        hashMap.clear();
        for (int i = 0; i < num; i++) {
            hashMap.put(i, false);
        }
    }

    // 只有单选
    private void setSelected(HashMap<Integer, Boolean> hashMap, int num, boolean flag) {
        // Sets position num to flag, then sets every other key below the map size to false. With
        // four entries and num 2 the map becomes {0:false, 1:false, 2:true, 3:false}. This relies
        // on the keys being 0 to size-1, as initSelectionStates leaves them.
        hashMap.put(num, flag);
        for (int i = 0; i < hashMap.size(); i++) {
            if (i != num) {
                hashMap.put(i, false);
            }
        }
    }

    /**
     * Left list of big departments. Its rows read bigOfficeSelected for their look, and a tap
     * refills officeList for the right list.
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

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int num, View convertView, ViewGroup parent) {
            LogUtils.d(num + "---num");
            final BigOfficeHolder holder;
            // A recycled row brings its holder in the view tag, so only newly inflated rows call
            // findViewById.
            if (convertView == null) {
                holder = new BigOfficeHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom, null);
                holder.containerView = convertView.findViewById(R.id.kemu_layout);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (BigOfficeHolder) convertView.getTag();
            }
            // Names longer than five characters get 12sp and the rest get 16sp; 皮肤性病科 has five
            // characters, so it stays at 16.
            if (departmentData.bigOfficeList.get(num).bigOfficeName.length() > 5) {
                holder.nameView.setTextSize(12);
            } else {
                holder.nameView.setTextSize(16);
            }
            // The flag comes from bigOfficeSelected, which has an entry for each position 0 to
            // count-1 after initSelectionStates.
            Boolean selected = bigOfficeSelected.get(num);
            holder.nameView.setText(bigOffices.get(num).bigOfficeName);
            // A new listener is bound on every getView call and captures this row's num, so a
            // recycled row acts on its current position.
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the department already selected returns early, so the right list is
                    // not rebuilt.
                    if (selectedBigOfficePosition == num) {
                        return;
                    } else {
                        selectedBigOfficePosition = num;
                    }
                    view.setBackgroundColor(Color.WHITE);
                    setSelected(bigOfficeSelected, num, true);
                    // Redrawing every row removes the old highlight. officeList is then refilled
                    // in place because officeAdapter wraps that same list.
                    notifyDataSetChanged();
                    officeList.clear();
                    officeList.addAll(bigOffices.get(num).smallOfficeList);
                    officeAdapter.notifyDataSetChanged();
                }
            });

            // A selected row gets a white background, blue text and the active icon. Other rows
            // get a grey background, dark text and the normal icon, and names absent from the maps
            // fall back to the default icons.
            if (selected) {
                holder.containerView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(Color.parseColor("#2cadf0"));
                holder.iconView.setImageResource(activeIcons.get(bigOffices.get(num).bigOfficeName) != null ? activeIcons
                        .get(bigOffices.get(num).bigOfficeName) : R.drawable.icon_courses_default_active);
            } else {
                holder.containerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameView.setTextColor(Color.parseColor("#333333"));
                holder.iconView.setImageResource(normalIcons.get(bigOffices.get(num).bigOfficeName) != null ? normalIcons
                        .get(bigOffices.get(num).bigOfficeName) : R.drawable.icon_courses_default);
            }

            return convertView;
        }

        class BigOfficeHolder {
            TextView nameView;
            ImageView iconView;
            private View containerView;
        }

    }


    /**
     * Right list of small offices. It only shows each name; taps are handled by officeListView's
     * listener in initViews.
     */
    private class OfficeAdapter extends BaseAdapter {
        List<OfficeList> smallOffices;

        public OfficeAdapter(List<OfficeList> smallOffices) {
            this.smallOffices = smallOffices;
        }

        @Override
        public int getCount() {
            return smallOffices.size();
        }

        @Override
        public Object getItem(int i) {
            return smallOffices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int num, View convertView, ViewGroup parent) {
            LogUtils.d(num + "---num");
            final OfficeHolder holder;
            if (convertView == null) {
                holder = new OfficeHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_drug_common_symptom2, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (OfficeHolder) convertView.getTag();
            }
            holder.nameView.setText(smallOffices.get(num).smallOfficeName);
            return convertView;
        }

        class OfficeHolder {
            TextView nameView;
        }
    }

    // ---------------------------以下为搜索逻辑----------------------------------
    List<DeseaseInfo> diseaseResults = new ArrayList<DeseaseInfo>();

    /**
     * Package-private so RetryListener can rerun it with the same keyword and mode. The keyword
     * goes into the signed URL, and the mode travels in SearchCallback, where it decides whether
     * an empty result opens the global search dialog.
     */
    void searchDiseases(final String keyword, final int mode) {
        // This local url shadows the field, so a search does not change the cache key that
        // initData's onError reads.
        String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseSearchUrl, keyword);
        LogUtils.e("获取搜索结果:" + url);
        showLoading(); //每次 重新搜索 显示加载视图
        HttpClient2.get2(url, new SearchCallback(this, mode, keyword));
    }

    /**
     * Result list for disease searches, backed by diseaseResults and refilled by SearchCallback.
     */
    class DiseaseSearchAdapter extends BaseAdapter {
        private List<DeseaseInfo> diseases;
        private LayoutInflater inflater;

        public DiseaseSearchAdapter(Context context,
                                    List<DeseaseInfo> diseases) {
            this.diseases = diseases;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return diseases.size();
        }

        @Override
        public Object getItem(int item) {
            return diseases.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Every item reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DeseaseInfo disease = diseases.get(position);
            // Inflates a new row on every call and ignores convertView; the row shows diseaseName
            // in grey with its delete icon hidden.
            View view = inflater.inflate(R.layout.drug_global_history_item, null);
            TextView tvHistory = (TextView) view
                    .findViewById(R.id.tv_title);
            tvHistory.setText(disease.diseaseName);
            tvHistory.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            imgDelete.setVisibility(View.GONE);
            return view;
        }

    }


}
