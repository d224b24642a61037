/*
 * Shows a two-pane department browser with a disease-name search laid over it. onActivityCreated
 * stores the context and calls loadDepartments, which fills the left list from the departments in
 * the response and the right list from the first department's sub-departments. Tapping a left row
 * moves the single selection in selectedMap and selectedPosition, and swaps the contents of the
 * shared smallOffices list. Tapping a right row opens a disease list screen for that
 * sub-department. Every edit of the search box, and the Enter key, goes through search and
 * fetchSearchResults, which fill the shared diseases list shown in the overlay that
 * hideSearchResults closes.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiseaseOrSymptomEncyclopediaFragment extends BaseFragment {
    private View rootView;

    private ListView bigOfficeListView;

    private BigOfficeAdapter bigOfficeAdapter;
    private ListView smallOfficeListView;
    private SmallOfficeAdapter smallOfficeAdapter;

    /**
     * Holds the last parsed department response; BigOfficeAdapter.getView reads department names
     * from it directly as well as from its own list.
     */
    private DepartmentData departmentData;

    private Context context;
    /**
     * This same list instance is handed to SmallOfficeAdapter and later changed in place with
     * clear and addAll, so reassigning the field would disconnect the adapter from the data.
     */
    private List<OfficeList> smallOffices = new ArrayList<OfficeList>();
    /**
     * Maps each left-hand row position to its selected flag; after setSelected exactly one key
     * holds true, and BigOfficeAdapter.getView reads it to choose colours and icons.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Remembers the selected left row so that a tap on the row that is already selected is
     * ignored.
     */
    private int selectedPosition = 0;

    private View searchInputLayout;
    private EditText searchEditText;
    private DiseaseSearchAdapter searchAdapter;
    private View searchLayoutParent;
    private ListView searchListView;
    /**
     * Shared with DiseaseSearchAdapter and read by the search list's click handler, so row
     * positions index straight into this list.
     */
    private List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.drug_fragment_symptom_encyclopedia_new, null);

        // initViews looks up every view through rootView, so rootView must be inflated before this
        // call.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is stored here rather than in onCreateView; listeners created in initViews
        // read this field only when they fire, after this point.
        context = getActivity();

        // Loading starts only after initViews has run, because the success handler sets adapters
        // on the list views that initViews found.
        loadDepartments();
    }

    private void initViews() {
        bigOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem1);

        smallOfficeListView = (ListView) rootView.findViewById(R.id.comsymItem2);

        // Click positions line up with smallOffices, which holds the children of whichever left
        // row is currently selected.
        smallOfficeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DiseaseEncyclopediaActivityNew.class);

                // The id and the display name of the tapped sub-department travel as the extras
                // officeId and title.
                intent.putExtra("officeId", smallOffices.get(position).smallOfficeId);

                intent.putExtra("title", smallOffices.get(position).smallOfficeName);

                startActivity(intent);


            }
        });

        searchInputLayout = rootView.findViewById(R.id.input_search_keyword_layout);
        // The search bar is made visible in code whatever visibility the layout gives it.
        searchInputLayout.setVisibility(View.VISIBLE);

        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key pressed down
                if (keyCode == KeyEvent.KEYCODE_ENTER & event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.w("KEYCODE_ENTER=======");
                    // The text is checked untrimmed but searched trimmed, and the keyboard is
                    // hidden on both branches.
                    if (StringUtils.isValidString(searchEditText.getText().toString(), true)) {
                        // 0: explicit search, offers the global search when nothing is found
                        search(searchEditText.getText().toString().trim(), 0);
                        hideKeyboard();
                        // Returning true consumes the Enter key so the EditText does not handle it
                        // as well; the invalid branch returns false and lets it through.
                        return true;
                    } else {
                        ToastUtils.showToast("搜索内容不能为空");
                        hideKeyboard();
                        return false;
                    }
                }

                return false;
            }
        });

        // The hint is set in code, so it replaces any hint given in the layout.
        searchEditText.setHint("请输入疾病名称");

        // This parent view is the overlay that search makes visible and hideSearchResults hides.
        searchLayoutParent = rootView.findViewById(R.id.search_layout_parent);
        searchListView = (ListView) rootView.findViewById(R.id.list_search);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an isWeiHu of exactly "1" passes true as the last argument; null, empty or
                // any other value passes false, e.g. "0" gives false.
                if (!StringUtils.isEmpty(diseases.get(position).isWeiHu)
                        && diseases.get(position).isWeiHu.equals("1")) {

                    ActivityLauncher.openSymptomOrDiseaseDetail(getActivity(), diseases.get(position).diseaseId, diseases.get(position).deseaseName, true);
                } else {

                    ActivityLauncher.openSymptomOrDiseaseDetail(getActivity(), diseases.get(position).diseaseId, diseases.get(position).deseaseName, false);
                }
            }
        });

    }

    private void loadDepartments() {
        // The same URL builder is used for the search request, with the keyword as an extra
        // argument.
        String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseOfficeListUrl);

        LogUtils.w("====url+" + url);
        // onSuccess calls hideLoading before it inspects the response, so every success path
        // clears the loading state.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // Two cases show the retry view: a response that is not a success, or a parse that
                // returns null; both retries rerun the whole load.
                if (JsonResponseParser.isSuccess(response)) {

                    LogUtils.w("=====222");


                    // Parses the response into DepartmentData, whose bigOfficeList feeds the left
                    // list and whose first entry's smallOfficeList feeds the right one.
                    departmentData = JsonResponseParser.parse(response, DepartmentData.class);

                    if (departmentData != null) {

                        // The map is filled for every department before the adapter is created, so
                        // the first getView already finds an entry for each row. Row 0 starts
                        // selected, and selectedPosition is reset to 0 to match.
                        initSelection(selectedMap, departmentData.bigOfficeList.size());
                        setSelected(selectedMap, 0, true);
                        selectedPosition = 0;


                        // The adapter keeps a reference to departmentData.bigOfficeList itself,
                        // not a copy, which is why getView can index either one by the same
                        // position.
                        bigOfficeAdapter = new BigOfficeAdapter(departmentData.bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);


                        // This reads the first department without a size check, so an empty
                        // bigOfficeList fails here. The list the small-office adapter shares is
                        // cleared and then refilled, so a repeated load does not append rows
                        // twice.
                        smallOffices.clear();
                        smallOffices.addAll(departmentData.bigOfficeList.get(0).smallOfficeList);
                        smallOfficeAdapter = new SmallOfficeAdapter(smallOffices);
                        smallOfficeListView.setAdapter(smallOfficeAdapter);


                    } else {
                        showErrorWithRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDepartments();
                            }
                        });
                    }
                } else {
                    showErrorWithRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDepartments();
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                // A network failure offers a retry that starts loadDepartments again from scratch.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDepartments();
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the map with keys 0 to size-1, all false; for example, size 3 gives {0:false,
     * 1:false, 2:false}, and size 0 leaves it empty.
     */
    private void initSelection(HashMap<Integer, Boolean> selectedMap, int size) {
        selectedMap.clear();
        for (int i = 0; i < size; i++) {
            selectedMap.put(i, false);
        }

    }

    /**
     * Sets the chosen key and then clears every other key from 0 to size-1; on a three-entry map,
     * checkedId 2 gives {0:false, 1:false, 2:true}. checkedId is expected to be an existing key,
     * since a new key would grow the map that the loop measures.
     */
    private void setSelected(HashMap<Integer, Boolean> selectedMap, int checkedId, boolean select) {
        selectedMap.put(checkedId, select);
        for (int i = 0; i < selectedMap.size(); i++) {
            if (i != checkedId) {
                selectedMap.put(i, false);
            }
        }
    }

    /**
     * Only afterTextChanged acts, and it runs after every edit, so each character typed sends a
     * new search request.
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
            // The text is trimmed before the check, so input made only of spaces hides the overlay
            // rather than searching.
            if ("".equals(searchEditText.getText().toString().trim())) {
                LogUtils.w("afterTextChanged=====0");
                hideSearchResults();
            } else {

                LogUtils.w("afterTextChanged=====>0");
                LogUtils.w("keyword" + searchEditText.getText().toString().trim());
                // 1: search while typing, no dialog when nothing is found
                search(searchEditText.getText().toString().trim(), 1);
            }
        }
    };


    /**
     * Only the overlay is hidden; diseases keeps its rows, so the next search shows the old rows
     * until its response replaces them.
     */
    private void hideSearchResults() {
        searchLayoutParent.setVisibility(View.GONE);

    }

    private void search(String keyword, int source) {
        // The overlay is shown before the request is sent, so the list is already on screen when
        // results arrive.
        searchLayoutParent.setVisibility(View.VISIBLE);

        // A new adapter is built on the same shared list at each call; the request callback
        // notifies whichever adapter the field holds at that moment.
        searchAdapter = new DiseaseSearchAdapter(context, diseases);
        searchListView.setAdapter(searchAdapter);

        fetchSearchResults(keyword, source);

    }

    private void fetchSearchResults(final String keyword, final int source) {
        // The keyword goes to the URL builder as given, already trimmed by both callers.
        String url = ApiUrls.buildSignedUrl(ApiUrls.encyclopediaDiseaseSearchUrl, keyword);
        LogUtils.e("获取搜索结果:" + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isSuccess(response)) {

                    final DiseaseInfoList diseaseInfoList = JsonResponseParser.parse(response, DiseaseInfoList.class);

                    // The list is replaced only by a non-empty result; a success that carries no
                    // rows leaves the previous rows showing.
                    if (diseaseInfoList != null && diseaseInfoList.diseaseList != null && diseaseInfoList.diseaseList.size() > 0) {
                        diseases.clear();
                        diseases.addAll(diseaseInfoList.diseaseList);

                        searchAdapter.notifyDataSetChanged();

                    }

                } else {
                    // When the response is not a success the list is emptied first, and only
                    // source 0 (Enter) goes on to offer the dialog; typing searches (source 1)
                    // just clear the list.
                    diseases.clear();
                    searchAdapter.notifyDataSetChanged();
                    final ConfirmDialog cDialog = new ConfirmDialog(context);
                    if (source == 0) {
                        // The message quotes the keyword the user searched for.
                        cDialog.setMessage((CharSequence) ("暂时没有\"" + keyword + "\"相关的疾病，是否切换到全局搜索？"));
                        cDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same keyword goes to the global search screen as the
                                // search_keyword extra, and the dialog is dismissed after that
                                // screen starts.
                                Intent intent = new Intent();
                                intent.putExtra("search_keyword", keyword);
                                intent.setClass(getActivity(), GlobalSearchActivity.class);

                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        cDialog.show();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry resends the same keyword and source, so a retried Enter search
                        // can still offer the dialog.
                        fetchSearchResults(keyword, source);
                    }
                });
            }
        });
    }

    /**
     * Adapter for the search overlay; it keeps the fragment's diseases list itself, so the
     * fragment's clear and addAll followed by notifyDataSetChanged is what refreshes it.
     */
    class DiseaseSearchAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<DeseaseInfo> diseases;

        public DiseaseSearchAdapter(Context context, List<DeseaseInfo> diseases) {
            super();
            this.diseases = diseases;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return diseases.size();
        }

        @Override
        public Object getItem(int position) {
            return diseases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeseaseInfo disease = diseases.get(position);
            // A fresh row is inflated for each call, whether or not a recycled view is passed in;
            // the layout's delete icon is hidden and the title is drawn in grey.
            convertView = inflater.inflate(R.layout.drug_global_history_item, null);
            TextView diseaseNameView = (TextView) convertView.findViewById(R.id.tv_title);
            diseaseNameView.setText(disease.diseaseName);
            diseaseNameView.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);



            return convertView;
        }

    }

    /**
     * Adapter for the left-hand department list; each row's look comes from selectedMap, and a tap
     * moves the selection and refills the right-hand list.
     */
    private class BigOfficeAdapter extends BaseAdapter {


        List<BigOfficeList> bigOffices;

        public BigOfficeAdapter(List<BigOfficeList> bigOfficeList) {
            bigOffices = bigOfficeList;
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
        public long getItemId(int id) {
            // The row position doubles as the item id.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LogUtils.d(position + "---num");

            BigOfficeViewHolder holder;
            // A row is inflated only when there is no recycled view; its child views are cached in
            // a holder stored as the tag, so reused rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new BigOfficeViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_drug_common_symptom, null);

                holder.layoutView = convertView.findViewById(R.id.kemu_layout);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                holder = (BigOfficeViewHolder) convertView.getTag();
            }

            // Names longer than five characters use 12sp text and shorter ones 16sp; a
            // five-character name gets 16sp.
            if (departmentData.bigOfficeList.get(position).bigOfficeName.length() > 5) {

                holder.titleView.setTextSize(12);
            } else {
                holder.titleView.setTextSize(16);

            }
            final Boolean seleted = selectedMap.get(position);

            holder.titleView.setText(bigOffices.get(position).bigOfficeName);
            // The listener is set again on every bind because a recycled row can now stand for a
            // different position, and the handler must capture the current one.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order matters: the map is updated before notifyDataSetChanged redraws
                    // every row's colours and icons, then the shared sub-department list is
                    // refilled and the right adapter is notified.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        // Paints the tapped row at once; the redraw that follows applies the same
                        // white background through getView.
                        v.setBackgroundColor(Color.WHITE);
                        setSelected(selectedMap, position, true);

                        notifyDataSetChanged();
                        smallOffices.clear();
                        smallOffices.addAll(bigOffices.get(position).smallOfficeList);
                        smallOfficeAdapter.notifyDataSetChanged();
                    }
                }
            });


            // The selected row gets a white background and a blue title; the else branch gives
            // unselected rows a light grey background and dark text.
            if (seleted) {
                holder.layoutView.setBackgroundColor(Color.WHITE);
                holder.titleView.setTextColor(Color.parseColor("#2cadf0"));


                // The selected icon takes two steps: the department name maps to an index from 0
                // to 16, then the index picks the active icon; a name matching no case keeps -1
                // and gets the default active icon.
                int num = -1;
                switch (bigOffices.get(position).bigOfficeName) {
                    case "中医科":
                        num = 0;

                        break;
                    case "五官科":
                        num = 1;
                        break;
                    case "传染科":
                        num = 2;
                        break;
                    case "儿科":
                        num = 3;
                        break;
                    case "其他科室":
                        num = 4;
                        break;
                    case "内科":
                        num = 5;
                        break;
                    case "外科":
                        num = 6;
                        break;
                    case "妇产科":
                        num = 7;
                        break;
                    case "心理科":
                        num = 8;
                        break;
                    case "急诊科":
                        num = 9;
                        break;
                    case "生殖健康":
                        num = 10;
                        break;
                    case "男科":
                        num = 11;
                        break;
                    case "皮肤性病科":
                        num = 12;
                        break;
                    case "精神科":
                        num = 13;
                        break;
                    case "肝病":
                        num = 14;
                        break;
                    case "肿瘤科":
                        num = 15;
                        break;
                    case "营养科":
                        num = 16;
                        break;
                    default:

                        break;
                }

                switch (num) {
                    case 0:
                        holder.iconView.setImageResource(R.drawable.icon_courses_zhongyao_active);
                        break;
                    case 1:
                        holder.iconView.setImageResource(R.drawable.icon_wuguan_selected);

                        break;
                    case 2:
                        holder.iconView.setImageResource(R.drawable.icon_chuanran_selected);
                        break;
                    case 3:
                        holder.iconView.setImageResource(R.drawable.icon_courses_erke_active);

                        break;
                    case 4:
                        holder.iconView.setImageResource(R.drawable.icon_disease_others_blue);

                        break;
                    case 5:
                        holder.iconView.setImageResource(R.drawable.icon_courses_neike_active);

                        break;
                    case 6:
                        holder.iconView.setImageResource(R.drawable.icon_courses_shoushudao_active);

                        break;
                    case 7:
                        holder.iconView.setImageResource(R.drawable.icon_courses_fuke_active);

                        break;
                    case 8:
                        holder.iconView.setImageResource(R.drawable.icon_disease_mentality_blue);

                        break;
                    case 9:
                        holder.iconView.setImageResource(R.drawable.icon_disease_box_blue);

                        break;
                    case 10:
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_genital_active);

                        break;
                    case 11:
                        holder.iconView.setImageResource(R.drawable.icon_courses_nanke_active);

                        break;
                    case 12:
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_skin_active);

                        break;
                    case 13:
                        holder.iconView.setImageResource(R.drawable.icon_shenjin_selected);

                        break;
                    case 14:
                        holder.iconView.setImageResource(R.drawable.icon_neifenmi_selected);

                        break;
                    case 15:
                        holder.iconView.setImageResource(R.drawable.icon_zhongliu_selected);

                        break;
                    case 16:
                        holder.iconView.setImageResource(R.drawable.icon_disease_nutrition_blue);

                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default_active);

                        break;


                }
            } else {
                // Unselected rows map the name straight to a normal icon, with a default for other
                // names; a department added to one of the two name switches needs adding to the
                // other as well, or its two states will use different icon sets.
                holder.layoutView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.titleView.setTextColor(Color.parseColor("#333333"));

                switch (bigOffices.get(position).bigOfficeName) {
                    case "中医科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_zhongyao);
                        break;
                    case "五官科":
                        holder.iconView.setImageResource(R.drawable.icon_wuguan_normal);

                        break;
                    case "传染科":
                        holder.iconView.setImageResource(R.drawable.icon_chuanran_normal);
                        break;
                    case "儿科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_erke);

                        break;
                    case "其他科室":
                        holder.iconView.setImageResource(R.drawable.icon_disease_others_dark);

                        break;
                    case "内科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_neike);

                        break;
                    case "外科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_shoushudao);

                        break;
                    case "妇产科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_fuke);

                        break;
                    case "心理科":
                        holder.iconView.setImageResource(R.drawable.icon_disease_mentality_dark);

                        break;
                    case "急诊科":
                        holder.iconView.setImageResource(R.drawable.icon_disease_box_dark);

                        break;
                    case "生殖健康":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_genital);

                        break;
                    case "男科":
                        holder.iconView.setImageResource(R.drawable.icon_courses_nanke);

                        break;
                    case "皮肤性病科":
                        holder.iconView.setImageResource(R.drawable.icon_selfcheck_skin);

                        break;
                    case "精神科":
                        holder.iconView.setImageResource(R.drawable.icon_shenjin_normal);

                        break;
                    case "肝病":
                        holder.iconView.setImageResource(R.drawable.icon_neifenmi_normal);

                        break;
                    case "肿瘤科":
                        holder.iconView.setImageResource(R.drawable.icon_zhongliu_normal);

                        break;
                    case "营养科":
                        holder.iconView.setImageResource(R.drawable.icon_disease_nutrition_dark);

                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.icon_courses_default);

                        break;


                }
            }


            return convertView;
        }

        class BigOfficeViewHolder {
            private View layoutView;
            TextView titleView;
            ImageView iconView;
        }

    }

    /**
     * Adapter for the right-hand sub-department list; it holds the fragment's smallOffices list,
     * which the department click handler refills in place.
     */
    private class SmallOfficeAdapter extends BaseAdapter {


        List<OfficeList> smallOffices;

        public SmallOfficeAdapter(List<OfficeList> smallOfficeList) {
            smallOffices = smallOfficeList;

        }

        @Override
        public int getCount() {
            return smallOffices.size();
        }

        @Override
        public Object getItem(int position) {
            return smallOffices.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LogUtils.d(position + "---num");

            SmallOfficeViewHolder holder;
            // Same holder pattern as the left list: inflate only without a recycled view, and
            // cache the name view in the tag.
            if (convertView == null) {
                holder = new SmallOfficeViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_drug_common_symptom2, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (SmallOfficeViewHolder) convertView.getTag();
            }

            // Only the name is bound; the click listener for these rows is set on the ListView in
            // initViews.
            holder.nameView.setText(smallOffices.get(position).smallOfficeName);


            return convertView;
        }

        class SmallOfficeViewHolder {
            TextView nameView;
        }

    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view, and only when
     * the input method manager reports it is active.
     */
    protected void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                    .getWindowToken(), 0);

        }
    }

}
