/*
 * Shows the detail page for one search hit. The DataInfo passed in the intent supplies the id and
 * type, and a separate extra supplies the keyword. A header with an intro text and a label opens a
 * web page, and a list below it is filled from a keyword-detail request. onCreate reads the
 * intent, initView points the header at a page built from dataId and dataType, and loadSearchData
 * fetches the response, may swap in the response's DataInfo, re-points the header at its url,
 * relabels it by type and then calls buildListItems. buildListItems flattens the response's
 * modelList into HashMap rows tagged with a groupValue and hands them to
 * SpecificSearchResultAdapter. onActivityResult later reads the doctor group kept by
 * buildListItems to open service pages for request codes 1001 and 1002.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.SpecificSearchResultAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugsCommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchResultData;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchResultType;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.VisitDoctor;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Its state is set up in onCreate and afterwards changed only by the request callback and
 * buildListItems, both of which run on the activity's fields rather than on local copies.
 */
public class SearchResultActivity extends BaseActivity {
    /**
     * Header text that receives dataIntro once a response arrives; when dataIntro is empty it
     * keeps whatever the layout gave it.
     */
    private TextView contentTextView;
    private TextView baikeTextView;
    /**
     * Two-element raw list built only in the branch of buildListItems where both hospitals and
     * visiting doctors are present. Index 0 holds up to two hospitals and index 1 the full
     * visiting-doctor list. onActivityResult reads element 1, so it needs buildListItems to have
     * taken that branch first.
     */
    private List<List> hospitalDoctorGroups;
    /**
     * Starts as the object from the intent and is replaced by the response's dataInfo when the
     * response has one. Click handlers and the adapter read this field, so they see whichever
     * object is current at the time they run.
     */
    private DataInfo dataInfo;
    /**
     * Comes from its own intent extra, not from dataInfo; it is used as the page title and as the
     * title of every web page opened from here.
     */
    private String keyword;
    /**
     * dataType and dataId are copied from the intent's DataInfo in onCreate and never reassigned,
     * so they keep the intent's values even after dataInfo is replaced by the response's object.
     */
    private String dataType;
    private String dataId;
    /**
     * Last parsed response. buildListItems reads its modelList and, for the assay-test row, its
     * own dataInfo directly, which may differ from the dataInfo field.
     */
    private SearchResultData searchResultData;
    /**
     * Flat row model handed to the adapter. buildListItems clears and refills this single
     * instance, so each successful reload starts from an empty list instead of appending to the
     * old rows.
     */
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
    /**
     * Header container; its visibility is set twice, first from the intent's type in initView and
     * again from the response in loadSearchData.
     */
    private View topLayout;

    /**
     * Binds the header views and gives both the header and the label the same click target, a page
     * built from searchModelPageUrl with dataId and dataType. It needs dataType and keyword
     * already set, which is why onCreate reads the intent first. loadSearchData may later replace
     * both listeners.
     */
    private void initView() {
        topLayout = findViewById(R.id.layout_top);
        // Type "7" starts with the header hidden and any other type shows it until the response
        // decides again. dataType must be non-null for this equals call.
        if (dataType.equals("7")) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        baikeTextView = (TextView) findViewById(R.id.tv_baike);
        contentTextView = (TextView) findViewById(R.id.tv_content1);
        titleTextView.setText(keyword);
        // Default label. loadSearchData overwrites it for types 8 through 20 and leaves it in
        // place for any other type.
        baikeTextView.setText("百科");
        // The anonymous listeners read the activity fields when clicked, so the URL is built at
        // click time from the current dataId and dataType.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity, keyword, ApiUrls.buildSignedUrl(ApiUrls.searchModelPageUrl, dataId, dataType));
            }
        });

        baikeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity, keyword, ApiUrls.buildSignedUrl(ApiUrls.searchModelPageUrl, dataId, dataType));
            }
        });
    }

    /**
     * 接口，加载搜索详情数据
     */
    private void loadSearchData() {
        // The request URL is built from keyWordDetailUrl with the intent's dataId and dataType,
        // the same pair that drives the header link set in initView.
        String url = ApiUrls.buildSignedUrl(ApiUrls.keyWordDetailUrl, dataId, dataType);
        LogUtils.e("=========" + url);
        // The loading view is shown before the request and hidden first thing in onSuccess,
        // whether or not the response passes isOk.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // A response that isOk rejects leaves the screen as it was: the header stays as
                // initView set it and the list is not rebuilt.
                if (JsonResponseParser.isOk(response)) {
                    hideLoading();
                    // If parsing yields null, nothing below runs, so neither the header nor the
                    // list changes.
                    searchResultData = JsonResponseParser.parse(response, SearchResultData.class);
                    if (searchResultData != null) {
                        // Only a non-null dataInfo in the response replaces the field; otherwise
                        // the object from the intent stays in use for the rest of this callback
                        // and for the adapter.
                        if (searchResultData.dataInfo != null) {
                            dataInfo = searchResultData.dataInfo;
                        }
                        // The header is hidden when there is no DataInfo, when its type is "7", or
                        // when its intro is empty, and shown otherwise. Example: type "8" with
                        // intro text shows it, while type "8" with an empty intro hides it. This
                        // check reads dataInfo.dataType, which may come from the response, while
                        // initView used the intent's dataType.
                        if (dataInfo == null || (dataInfo != null && (dataInfo.dataType.equals("7") || StringUtils.isEmpty(dataInfo.dataIntro)))) {
                            topLayout.setVisibility(View.GONE);
                        } else {
                            topLayout.setVisibility(View.VISIBLE);
                        }
                        // This reads the dataInfo field, so a response without dataInfo falls
                        // back to the object from the intent.
                        if (!StringUtils.isEmpty(dataInfo.dataIntro)) {
                            contentTextView.setText(dataInfo.dataIntro);
                        }
                        // With a non-empty url both click targets switch to that url. With an
                        // empty url the searchModelPageUrl listeners from initView stay in place.
                        if (!StringUtils.isEmpty(dataInfo.url)) {
                            topLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // dataInfo.url is read when the click happens, so the target
                                    // follows any later replacement of the dataInfo field.
                                    ActivityLauncher.openWebNoShare(activity, keyword, ApiUrls.buildSignedUrl(dataInfo.url));
                                }
                            });
                            baikeTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityLauncher.openWebNoShare(activity, keyword, ApiUrls.buildSignedUrl(dataInfo.url));
                                }
                            });
                        }
                        // Relabels the header by type: 8, 9, 10, 18 and 20 share one label, 11 and
                        // 12 share another, 13 and 14 share a third, and 15, 16, 17 and 19 each
                        // get their own. Any other type, "7" included, keeps the label already
                        // set. A switch on a String needs a non-null dataType.
                        switch (dataInfo.dataType) {
                            case "8":
                                baikeTextView.setText("药品百科");
                                break;
                            case "9":
                                baikeTextView.setText("药品百科");
                                break;
                            case "10":
                                baikeTextView.setText("药品百科");
                                break;
                            case "11":
                                baikeTextView.setText("科室百科");
                                break;
                            case "12":
                                baikeTextView.setText("科室百科");
                                break;
                            case "13":
                                baikeTextView.setText("化验百科");
                                break;
                            case "14":
                                baikeTextView.setText("化验百科");
                                break;
                            case "15":
                                baikeTextView.setText("部位百科");
                                break;
                            case "16":
                                baikeTextView.setText("中药百科");
                                break;
                            case "17":
                                baikeTextView.setText("美容百科");
                                break;
                            case "18":
                                baikeTextView.setText("药品百科");
                                break;
                            case "19":
                                baikeTextView.setText("中医百科");
                                break;
                            case "20":
                                baikeTextView.setText("药品百科");
                                break;
                        }
                        // The list is built only after dataInfo has been settled, because the
                        // adapter receives the dataInfo field as it stands at this point.
                        buildListItems();
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                // On failure the error view's click reruns the whole request, so a successful
                // retry rebuilds both the header and the list.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSearchData();
                    }
                });
            }
        });
    }

    /**
     * Acts only on RESULT_OK. Both request codes take the visiting-doctor list at index 1 of
     * hospitalDoctorGroups and the row position stored under pref_data_position, then open the
     * doctor service page for that doctor's id. 1001 passes service type "2" and 1002 passes "1",
     * each with its own page title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Index 1 is there only after buildListItems has taken the branch where both
                    // hospitals and doctors are present.
                    List doctorList = hospitalDoctorGroups.get(1);
                    // The stored string must be a decimal integer within the doctor list's range.
                    // A non-numeric value makes parseInt throw NumberFormatException, and an
                    // out-of-range value makes get throw. Example: a stored "0" picks the first
                    // doctor.
                    int pos0 = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
                    String url = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, ((VisitDoctor) doctorList.get(pos0)).id, "2");
                    ActivityLauncher.openWebNoShare(activity, "预约", url);
                    break;
                case 1002:
                    List doctorList2 = hospitalDoctorGroups.get(1);
                    // Same lookup as code 1001; only the service type and the page title differ.
                    int pos2 = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
                    String url2 = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, ((VisitDoctor) doctorList2.get(pos2)).id, "1");
                    ActivityLauncher.openWebNoShare(activity, "云诊", url2);
                    break;
            }


        }
    }

    /**
     * The order is fixed: the intent is read first because initView uses dataType and keyword, and
     * initView runs before loadSearchData because the callback writes into the views that initView
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Intent intent = getIntent();
        // The intent must carry a DataInfo under "dataInfo"; dataId and dataType are read from it
        // at once, so the extra is required.
        dataInfo = (DataInfo) intent.getSerializableExtra("dataInfo");
        dataId = dataInfo.dataId;
        // The keyword comes from a separate string extra and is shown as the title through
        // showTitle as well as in the header's title view.
        keyword = intent.getStringExtra("keyword");
        dataType = dataInfo.dataType;
        showBackButton();
        showTitle(keyword);
        initView();
        loadSearchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses analytics tracking for this activity; onResume resumes it, so the two calls stay
        // paired across the activity lifecycle.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    /**
     * Walks modelList in order and, for each section whose payload is present and non-empty,
     * appends a title row followed by content rows; a section with an unknown key or an empty
     * payload adds nothing. Each row carries groupValue, title rows carry isTop "1", and only a
     * title row added to an empty list gets isFirst "1". A bottom row with isBottom "1" follows
     * when a list was cut. It ends by setting a new adapter on the list view.
     */
    private void buildListItems() {
        HashMap<String, Object> titleItem;
        HashMap<String, Object> subItem;
        // Clearing first keeps a retry or reload from appending to the rows of an earlier
        // response.
        listItems.clear();
        // modelList must be non-null, and its order sets the order of sections on screen.
        List<SearchResultType> datas = searchResultData.modelList;
        for (int i = 0; i < datas.size(); i++) {
            switch (datas.get(i).key) {
                case "hospitalDoctorList":
                    // The section is used when at least one of hospitalList and visitDoctorList is
                    // non-null and non-empty; with both empty it adds no rows.
                    if (datas.get(i).hospitalDoctorList != null
                            && ((datas.get(i).hospitalDoctorList.hospitalList != null && datas.get(i).hospitalDoctorList.hospitalList.size() > 0)
                            || datas.get(i).hospitalDoctorList.visitDoctorList != null && datas.get(i).hospitalDoctorList.visitDoctorList.size() > 0)) {

                        // There are three layouts. Both lists present gives one title and one
                        // combined row. Only doctors gives a title and one row of up to two
                        // doctors. Only hospitals gives a title, a row per hospital up to two, and
                        // a bottom row.
                        if (datas.get(i).hospitalDoctorList.visitDoctorList != null && datas.get(i).hospitalDoctorList.visitDoctorList.size() > 0
                                && datas.get(i).hospitalDoctorList.hospitalList != null && datas.get(i).hospitalDoctorList.hospitalList.size() > 0) {
                            titleItem = new HashMap<>();
                            titleItem.put("groupValue", "hospitalAndDoctor");
                            titleItem.put("isTop", "1");
                            if (listItems.size() == 0) {
                                titleItem.put("isFirst", "1");
                            }
                            listItems.add(titleItem);

                            subItem = new HashMap<>();
                            subItem.put("groupValue", "hospitalAndDoctor");
                            // The field is reassigned only here, so after a reload that skips this
                            // branch the previous group stays in place for onActivityResult.
                            hospitalDoctorGroups = new ArrayList<>();
                            // Hospitals are capped at two through subList, a view backed by the
                            // response list, while doctors are kept in full. Example: five
                            // hospitals and three doctors give a group of two hospitals and three
                            // doctors.
                            if (datas.get(i).hospitalDoctorList.hospitalList.size() > 2) {
                                hospitalDoctorGroups.add(datas.get(i).hospitalDoctorList.hospitalList.subList(0, 2));
                            } else {
                                hospitalDoctorGroups.add(datas.get(i).hospitalDoctorList.hospitalList);
                            }
                            hospitalDoctorGroups.add(datas.get(i).hospitalDoctorList.visitDoctorList);
                            subItem.put("hospitalAndDoctor", hospitalDoctorGroups);
                            listItems.add(subItem);

                        } else if (datas.get(i).hospitalDoctorList.visitDoctorList != null && datas.get(i).hospitalDoctorList.visitDoctorList.size() > 0) {

                            if (!(datas.get(i).hospitalDoctorList.hospitalList != null && datas.get(i).hospitalDoctorList.hospitalList.size() > 0)) {
                                titleItem = new HashMap<>();
                                titleItem.put("groupValue", "visitDoctorList");
                                titleItem.put("isTop", "1");
                                if (listItems.size() == 0) {
                                    titleItem.put("isFirst", "1");
                                }
                                listItems.add(titleItem);
                                List<VisitDoctor> visitDoctorList;
                                // Doctors are capped at two, all in a single content row. Example:
                                // four doctors give one row holding the first two.
                                if (datas.get(i).hospitalDoctorList.visitDoctorList.size() > 2) {
                                    visitDoctorList = datas.get(i).hospitalDoctorList.visitDoctorList.subList(0, 2);
                                } else {
                                    visitDoctorList = datas.get(i).hospitalDoctorList.visitDoctorList;
                                }
                                subItem = new HashMap<>();
                                subItem.put("groupValue", "visitDoctorList");
                                subItem.put("visitDoctorList", visitDoctorList);
                                listItems.add(subItem);
                            }
                        } else {
                            // Reached when visitDoctorList is null or empty, so by the enclosing
                            // check hospitalList is non-empty here.
                            titleItem = new HashMap<>();
                            titleItem.put("groupValue", "hospitalList");
                            titleItem.put("isTop", "1");
                            if (listItems.size() == 0) {
                                titleItem.put("isFirst", "1");
                            }
                            listItems.add(titleItem);
                            List<Hospital> hospitalList;
                            if (datas.get(i).hospitalDoctorList.hospitalList.size() > 2) {
                                hospitalList = datas.get(i).hospitalDoctorList.hospitalList.subList(0, 2);
                            } else {
                                hospitalList = datas.get(i).hospitalDoctorList.hospitalList;
                            }
                            // One content row per kept hospital, with the Hospital object under
                            // the hospitalList key.
                            for (Hospital hospital : hospitalList) {
                                subItem = new HashMap<>();
                                subItem.put("groupValue", "hospitalList");
                                subItem.put("hospitalList", hospital);
                                listItems.add(subItem);
                            }
                            // Here the bottom row appears when there is more than one hospital,
                            // unlike the other capped sections, which add it only when the list
                            // exceeded its cap. Example: two hospitals give two rows and a bottom
                            // row, while one hospital gives one row and no bottom.
                            if (datas.get(i).hospitalDoctorList.hospitalList.size() > 1) {
                                subItem = new HashMap<>();
                                subItem.put("groupValue", "hospitalList");
                                subItem.put("isBottom", "1");
                                listItems.add(subItem);
                            }
                        }

                    }
                    break;
                case "questionList":
                    // Both the title row and the content row carry the whole question list under
                    // the section key; in most other sections only the content row holds data.
                    if (datas.get(i).questionList != null && datas.get(i).questionList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put(datas.get(i).key, datas.get(i).questionList);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).questionList);
                        listItems.add(subItem);
                    }
                    break;
                case "oneAssay":
                    // The full oneAssay list goes into a single content row, with no cap applied.
                    if (datas.get(i).oneAssay != null && datas.get(i).oneAssay.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).oneAssay);
                        listItems.add(subItem);
                    }
                    break;
                case "twoAssayNum":
                    // A non-empty count adds two sections: its own title and value row, then a
                    // gotoAssayTest title and a row holding the response's dataInfo. The
                    // gotoAssayTest title never gets isFirst, because at least two rows come
                    // before it.
                    if (!StringUtils.isEmpty(datas.get(i).twoAssayNum)) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).twoAssayNum);
                        listItems.add(subItem);

                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", "gotoAssayTest");
                        titleItem.put("isTop", "1");
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", "gotoAssayTest");
                        // Uses searchResultData.dataInfo, which is null when the response had
                        // none, rather than the dataInfo field, which falls back to the intent's
                        // object.
                        subItem.put("gotoAssayTest", searchResultData.dataInfo);
                        listItems.add(subItem);
                    }
                    break;
                case "hospitalNum":
                    // hospitalNum and drugStoreNum are strings; each non-empty one gives a title
                    // and a single row holding the value.
                    if (!StringUtils.isEmpty(datas.get(i).hospitalNum)) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).hospitalNum);
                        listItems.add(subItem);
                    }
                    break;
                case "drugStoreNum":
                    if (!StringUtils.isEmpty(datas.get(i).drugStoreNum)) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).drugStoreNum);
                        listItems.add(subItem);
                    }
                    break;
                case "storeEmployeeList":
                    // The whole employee list goes into a single content row, with no cap applied.
                    if (datas.get(i).storeEmployeeList != null && datas.get(i).storeEmployeeList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).storeEmployeeList);
                        listItems.add(subItem);
                    }
                    break;
                case "experienceList":
                    if (datas.get(i).experienceList != null && datas.get(i).experienceList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        // Each experience entry gets its own row with no cap and carries its index
                        // under position. Example: three entries give rows with positions 0, 1 and
                        // 2.
                        for (int j = 0; j < datas.get(i).experienceList.size(); j++) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, datas.get(i).experienceList.get(j));
                            subItem.put("position", j);
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "commonDeseaseList":
                    if (datas.get(i).commonDeseaseList != null && datas.get(i).commonDeseaseList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<DeseaseInfo> deseaseInfos;
                        // The disease, symptom, common-name, drug and drug-common-name sections
                        // share a cap of five rows, with a bottom row only when the list had more
                        // than five. Example: seven diseases give five rows plus a bottom row,
                        // while exactly five give five rows and no bottom.
                        if (datas.get(i).commonDeseaseList.size() > 5) {
                            deseaseInfos = datas.get(i).commonDeseaseList.subList(0, 5);
                        } else {
                            deseaseInfos = datas.get(i).commonDeseaseList;
                        }
                        for (DeseaseInfo deseaseInfo : deseaseInfos) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, deseaseInfo);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).commonDeseaseList.size() > 5) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "commonSymptomList":
                    if (datas.get(i).commonSymptomList != null && datas.get(i).commonSymptomList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<SymptomInfo> symptomInfos;
                        // Same five-row cap as the disease section, applied to symptoms.
                        if (datas.get(i).commonSymptomList.size() > 5) {
                            symptomInfos = datas.get(i).commonSymptomList.subList(0, 5);
                        } else {
                            symptomInfos = datas.get(i).commonSymptomList;
                        }
                        for (SymptomInfo symptomInfo : symptomInfos) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, symptomInfo);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).commonSymptomList.size() > 5) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "commonNameList":
                    if (datas.get(i).commonNameList != null && datas.get(i).commonNameList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<CommonName> commonNames;
                        // Same five-row cap, applied to common names.
                        if (datas.get(i).commonNameList.size() > 5) {
                            commonNames = datas.get(i).commonNameList.subList(0, 5);
                        } else {
                            commonNames = datas.get(i).commonNameList;
                        }
                        for (CommonName commonName : commonNames) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, commonName);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).commonNameList.size() > 5) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "drugList":
                    if (datas.get(i).drugList != null && datas.get(i).drugList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<DrugList> drugLists;
                        // Same five-row cap, applied to drugs; each row holds one DrugList entry.
                        if (datas.get(i).drugList.size() > 5) {
                            drugLists = datas.get(i).drugList.subList(0, 5);
                        } else {
                            drugLists = datas.get(i).drugList;
                        }
                        for (DrugList drugList : drugLists) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, drugList);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).drugList.size() > 5) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "searchWordList":
                    // The search words, departments, assay list, drug classes and videos each go
                    // whole into a single content row under their key, with no cap.
                    if (datas.get(i).searchWordList != null && datas.get(i).searchWordList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).searchWordList);
                        listItems.add(subItem);
                    }
                    break;
                case "twoDepartmentList":
                    if (datas.get(i).twoDepartmentList != null && datas.get(i).twoDepartmentList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).twoDepartmentList);
                        listItems.add(subItem);
                    }
                    break;
                case "oneAssayList":
                    if (datas.get(i).oneAssayList != null && datas.get(i).oneAssayList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).oneAssayList);
                        listItems.add(subItem);
                    }
                    break;
                case "drugClassList":
                    if (datas.get(i).drugClassList != null && datas.get(i).drugClassList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).drugClassList);
                        listItems.add(subItem);
                    }
                    break;
                case "drugsCommonNameList":
                    if (datas.get(i).drugsCommonNameList != null && datas.get(i).drugsCommonNameList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<DrugsCommonName> drugsCommonNames;
                        // Same five-row cap, applied to drug common names.
                        if (datas.get(i).drugsCommonNameList.size() > 5) {
                            drugsCommonNames = datas.get(i).drugsCommonNameList.subList(0, 5);
                        } else {
                            drugsCommonNames = datas.get(i).drugsCommonNameList;
                        }
                        for (DrugsCommonName drugsCommonName : drugsCommonNames) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, drugsCommonName);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).drugsCommonNameList.size() > 5) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "drugStoreList":
                    if (datas.get(i).drugStoreList != null && datas.get(i).drugStoreList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<NearStoreList> nearStoreLists;
                        // Stores are capped at two rows. Example: three stores give two rows and a
                        // bottom row, while two give two rows and no bottom.
                        if (datas.get(i).drugStoreList.size() > 2) {
                            nearStoreLists = datas.get(i).drugStoreList.subList(0, 2);
                        } else {
                            nearStoreLists = datas.get(i).drugStoreList;
                        }
                        for (NearStoreList nearStoreList : nearStoreLists) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, nearStoreList);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).drugStoreList.size() > 2) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "recommendArticleList":
                    if (datas.get(i).recommendArticleList != null && datas.get(i).recommendArticleList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<SearchNewsList> recommendArticleLists;
                        // Articles are capped at two rows, with a bottom row only when there were
                        // more than two.
                        if (datas.get(i).recommendArticleList.size() > 2) {
                            recommendArticleLists = datas.get(i).recommendArticleList.subList(0, 2);
                        } else {
                            recommendArticleLists = datas.get(i).recommendArticleList;
                        }
                        for (SearchNewsList searchNewsList : recommendArticleLists) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, searchNewsList);
                            // Each article row also records the list size before the cap; for
                            // example, six articles give two rows, each carrying 6.
                            subItem.put("recommendArticleListNum", datas.get(i).recommendArticleList.size());
                            listItems.add(subItem);
                        }
                        if (datas.get(i).recommendArticleList.size() > 2) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "relationToolList":
                    if (datas.get(i).relationToolList != null && datas.get(i).relationToolList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        List<RelationToolList> relationToolLists;
                        // Related tools follow the same two-row cap and bottom-row rule as stores
                        // and articles.
                        if (datas.get(i).relationToolList.size() > 2) {
                            relationToolLists = datas.get(i).relationToolList.subList(0, 2);
                        } else {
                            relationToolLists = datas.get(i).relationToolList;
                        }
                        for (RelationToolList relationToolList : relationToolLists) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put(datas.get(i).key, relationToolList);
                            listItems.add(subItem);
                        }
                        if (datas.get(i).relationToolList.size() > 2) {
                            subItem = new HashMap<>();
                            subItem.put("groupValue", datas.get(i).key);
                            subItem.put("isBottom", "1");
                            listItems.add(subItem);
                        }
                    }
                    break;
                case "videoList":
                    if (datas.get(i).videoList != null && datas.get(i).videoList.size() > 0) {
                        titleItem = new HashMap<>();
                        titleItem.put("groupValue", datas.get(i).key);
                        titleItem.put("isTop", "1");
                        if (listItems.size() == 0) {
                            titleItem.put("isFirst", "1");
                        }
                        listItems.add(titleItem);
                        subItem = new HashMap<>();
                        subItem.put("groupValue", datas.get(i).key);
                        subItem.put(datas.get(i).key, datas.get(i).videoList);
                        listItems.add(subItem);
                    }
                    break;
            }
        }

        // A new adapter is created on every call over the same listItems instance, together with
        // keyword and the current dataInfo field.
        SpecificSearchResultAdapter adapter = new SpecificSearchResultAdapter(activity, listItems, keyword, dataInfo);
        ListView listView = (ListView) findViewById(R.id.list_search_result);
        // Reads dataInfo.dataType, so dataInfo must be non-null when the list is built.
        LogUtils.e("===" + dataInfo.dataType);
        listView.setAdapter(adapter);
    }
}
