/*
 * Shows a pageable list of one kind of search result (stores, drugs, articles, hospitals, diseases
 * or symptoms) for a keyword and type code passed in the starting Intent. onCreate reads both
 * extras, picks a title from the type code, builds one adapter per kind in initView and calls
 * loadData. loadData fetches the first page at offset 0, replaces the matching list, and attaches
 * that kind's adapter and item click handler. Pulling down calls loadData again, and pulling up
 * calls loadMore, which raises offset by 20 and appends the next page to the same list. A page of
 * exactly 20 items is what keeps pull-up loading enabled.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchDiseaseAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchDrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchHospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchSymptomAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreSearchResultData;
import com.zalnelix.phone.android.yaodian.drug.entity.MultiSearchResultList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the six result kinds has its own list and adapter, but only the kind matching
 * searchType, which is set once in onCreate, is ever filled or attached to the list view; the
 * others stay empty.
 */
public class MultiSearchMoreResultActivity extends BaseActivity {
    /**
     * Starts with only the pull-down gesture; loadData and loadMore switch pull-up loading on or
     * off after each response.
     */
    private PullToRefreshListView listView;
    /**
     * Search keyword from the "keyword" extra, sent as the first URL parameter of every request.
     */
    private String keyword;
    /**
     * Type code from the "type" extra, sent as the second URL parameter; "1", "2", "21", "40",
     * "41" and "42" fill the store, drug, article, hospital, disease and symptom lists. Its
     * hashCode is read directly, so it must be present.
     */
    private String searchType;
    /**
     * Offset of the latest requested page. loadData resets it to 0, loadMore raises it by 20
     * before each request, and a failed loadMore lowers it by 20 again, so a retry asks for the
     * same page. Example: 0 after the first load, 20 after one pull-up, and back to 0 if that
     * pull-up fails.
     */
    private int offset;
    /**
     * One adapter per result kind, created in initView over the matching list below; loadData
     * attaches only the adapter for the current type.
     */
    private HomeStoreAdapter storeAdapter;
    private MultiSearchDrugAdapter drugAdapter;
    private MultiSearchDiseaseAdapter diseaseAdapter;
    private MultiSearchSymptomAdapter symptomAdapter;
    private MultiSearchHospitalAdapter hospitalAdapter;
    private ArticleAdapter articleAdapter;
    /**
     * Backing lists handed to the adapters in initView. The code only clears and appends them and
     * never reassigns the fields, so the objects given to the adapters are the ones updated before
     * each notifyDataSetChanged.
     */
    private List<NearbyStores> storeList = new ArrayList();
    private List<DrugList> drugList = new ArrayList();
    private List<DeseaseInfo> diseaseList = new ArrayList();
    private List<SymptomInfo> symptomList = new ArrayList();
    private List<Hospital> hospitalList = new ArrayList();
    private List<ArticleList> articleList = new ArrayList();

    /**
     * Finds the list view, wires both pull gestures and builds the six adapters. It must run
     * before loadData, because the response callbacks use listView and the adapters.
     */
    private void initView() {
        this.listView = (PullToRefreshListView) this.findViewById(R.id.lv_drug);
        // Only pull-down is allowed at first; pull-up is enabled later, once a full page of 20
        // arrives.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the next page and appends it.
                MultiSearchMoreResultActivity.this.loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from offset 0 and passes false, so the loading view from
                // showLoading is not shown on a pull refresh.
                MultiSearchMoreResultActivity.this.loadData(false);
            }
        });
        // Each adapter gets the list field it displays. Nothing is attached to the list view here;
        // that happens on the first successful load.
        this.storeAdapter = new HomeStoreAdapter(this.activity, this.storeList);
        this.drugAdapter = new MultiSearchDrugAdapter(this.activity, this.drugList);
        this.articleAdapter = new ArticleAdapter(this.activity, this.articleList);
        this.hospitalAdapter = new MultiSearchHospitalAdapter(this.activity, this.hospitalList);
        this.diseaseAdapter = new MultiSearchDiseaseAdapter(this.activity, this.diseaseList);
        this.symptomAdapter = new MultiSearchSymptomAdapter(this.activity, this.symptomList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_multi_search_more_result);
        this.showBackButton();
        // Both values come from the caller's Intent and are fixed for the life of the screen.
        this.keyword = this.getIntent().getStringExtra("keyword");
        this.searchType = this.getIntent().getStringExtra("type");
        // Maps the type code to an index from 0 to 5 by its String.hashCode, then confirms with
        // equals because different strings can share a hash. Example: "21" hashes to 50*31+49 =
        // 1599 and becomes index 2. An unknown code such as "3" hashes to 51, matches no case and
        // stays -1.
        byte typeIndex = -1;
        switch (this.searchType.hashCode()) {
            case 49:
                if (this.searchType.equals("1")) {
                    typeIndex = 0;
                }
                break;
            case 50:
                if (this.searchType.equals("2")) {
                    typeIndex = 1;
                }
                break;
            case 1599:
                if (this.searchType.equals("21")) {
                    typeIndex = 2;
                }
                break;
            case 1660:
                if (this.searchType.equals("40")) {
                    typeIndex = 3;
                }
                break;
            case 1661:
                if (this.searchType.equals("41")) {
                    typeIndex = 4;
                }
                break;
            case 1662:
                if (this.searchType.equals("42")) {
                    typeIndex = 5;
                }
        }

        String title;
        // The index picks the screen title; index -1 falls back to the default title.
        switch (typeIndex) {
            case 0:
                title = "相关药店";
                break;
            case 1:
                title = "相关药品";
                break;
            case 2:
                title = "相关文章";
                break;
            case 3:
                title = "相关医院";
                break;
            case 4:
                title = "相关疾病";
                break;
            case 5:
                title = "相关症状";
                break;
            default:
                title = "更多相关";
        }

        // The title is set and initView runs before loadData(true), so the adapters exist before
        // any response arrives; true shows the loading view for the first fetch.
        this.showTitle(title);
        this.initView();
        this.loadData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses analytics tracking while the screen is not in the foreground; onResume resumes
        // it.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Requests the page after the current one and appends it to the list for the current type. It
     * never sets the adapter or click handlers. It is reachable only after loadData has enabled
     * pull-up with a full first page, so by then the matching adapter is already attached.
     */
    private void loadMore() {
        // The offset is raised before the URL is built so the request carries the new value; the
        // failure branches subtract 20 again. Example: after the first page it goes from 0 to 20,
        // and the request is sent with offset 20.
        this.offset += 20;
        // URL parameters in order: keyword, type code, offset as a decimal string, and an empty
        // fourth value.
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchResultMoreUrl, new String[]{this.keyword, this.searchType, this.offset + "", ""});
        // Logs the full request URL at error level.
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A response that fails isOk is treated as the end of the results.
                if (JsonResponseParser.isOk(result)) {
                    MoreSearchResultData data = JsonResponseParser.parse(result, MoreSearchResultData.class);
                    if (data != null) {
                        MultiSearchResultList searchResultList = data.searchResultList;
                        // The same hash-then-equals mapping of searchType to 0 to 5 as in
                        // onCreate, recomputed on each response.
                        byte typeIndex = -1;
                        switch (MultiSearchMoreResultActivity.this.searchType.hashCode()) {
                            case 49:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("1")) {
                                    typeIndex = 0;
                                }
                                break;
                            case 50:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("2")) {
                                    typeIndex = 1;
                                }
                                break;
                            case 1599:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("21")) {
                                    typeIndex = 2;
                                }
                                break;
                            case 1660:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("40")) {
                                    typeIndex = 3;
                                }
                                break;
                            case 1661:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("41")) {
                                    typeIndex = 4;
                                }
                                break;
                            case 1662:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("42")) {
                                    typeIndex = 5;
                                }
                        }

                        // Each case appends the new page to its list, refreshes its adapter and
                        // ends the pull animation. A page of exactly 20 keeps pull-up enabled, and
                        // any shorter page, including an empty one, marks the last page. Example:
                        // a first page of 20, then pull-ups returning 20 and 5; after the 5,
                        // pull-up is disabled.
                        switch (typeIndex) {
                            case 0:
                                MultiSearchMoreResultActivity.this.storeList.addAll(searchResultList.storeDetail);
                                MultiSearchMoreResultActivity.this.storeAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.storeDetail.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 1:
                                MultiSearchMoreResultActivity.this.drugList.addAll(searchResultList.drugList);
                                MultiSearchMoreResultActivity.this.drugAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.drugList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 2:
                                MultiSearchMoreResultActivity.this.articleList.addAll(searchResultList.articleList);
                                MultiSearchMoreResultActivity.this.articleAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.articleList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 3:
                                MultiSearchMoreResultActivity.this.hospitalList.addAll(searchResultList.hospitalList);
                                MultiSearchMoreResultActivity.this.hospitalAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.hospitalList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 4:
                                MultiSearchMoreResultActivity.this.diseaseList.addAll(searchResultList.deseaseList);
                                MultiSearchMoreResultActivity.this.diseaseAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.deseaseList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 5:
                                MultiSearchMoreResultActivity.this.symptomList.addAll(searchResultList.symptomList);
                                MultiSearchMoreResultActivity.this.symptomAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.symptomList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                        }

                        MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                    }
                } else {
                    // When the response is not ok, pull-up is disabled and the offset advance is
                    // undone, so offset again matches the last loaded page. The user then sees a
                    // no-more-content toast and the pull animation stops.
                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                    MultiSearchMoreResultActivity.this.offset -= 20;
                    MessageToast.show("没有更多内容");
                    MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                }

            }

            @Override
            public void onError(Exception exception) {
                // A network error also disables pull-up and rolls offset back; the rows already
                // shown are kept.
                MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                MultiSearchMoreResultActivity.this.offset -= 20;
            }
        });
    }

    /**
     * Loads the first page for the current type and replaces whatever the list held. It is used at
     * start, on pull-down and by the network-error retry. Each successful response sets the
     * adapter again, and in every branch except articles it also sets a new item click handler.
     */
    private void loadData(boolean showLoading) {
        // Resetting offset to 0 means the next loadMore requests offset 20 again, even if earlier
        // pull-ups had advanced it further.
        this.offset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.globalSearchResultMoreUrl, new String[]{this.keyword, this.searchType, this.offset + "", ""});
        LogUtils.e("=========" + url);
        // Only onCreate and the network-error retry pass true.
        if (showLoading) {
            this.showLoading();
        }

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // hideLoading runs before the isOk check, so both the data branch and the no-data
                // branch leave the loading view.
                MultiSearchMoreResultActivity.this.hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    MoreSearchResultData data = JsonResponseParser.parse(result, MoreSearchResultData.class);
                    // If parsing yields null, nothing else changes: the previous rows, adapter and
                    // pull state stay as they were.
                    if (data != null) {
                        MultiSearchResultList searchResultList = data.searchResultList;
                        // The same type-code mapping as in onCreate, which picks the branch below.
                        byte typeIndex = -1;
                        switch (MultiSearchMoreResultActivity.this.searchType.hashCode()) {
                            case 49:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("1")) {
                                    typeIndex = 0;
                                }
                                break;
                            case 50:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("2")) {
                                    typeIndex = 1;
                                }
                                break;
                            case 1599:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("21")) {
                                    typeIndex = 2;
                                }
                                break;
                            case 1660:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("40")) {
                                    typeIndex = 3;
                                }
                                break;
                            case 1661:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("41")) {
                                    typeIndex = 4;
                                }
                                break;
                            case 1662:
                                if (MultiSearchMoreResultActivity.this.searchType.equals("42")) {
                                    typeIndex = 5;
                                }
                        }

                        // Each case clears its list before adding, so a pull-down refresh replaces
                        // rows instead of duplicating them, and then attaches this kind's adapter
                        // to the list view.
                        switch (typeIndex) {
                            case 0:
                                MultiSearchMoreResultActivity.this.storeList.clear();
                                MultiSearchMoreResultActivity.this.storeList.addAll(searchResultList.storeDetail);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.storeAdapter);
                                MultiSearchMoreResultActivity.this.storeAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                // Same full-page test as in loadMore: exactly 20 rows means more
                                // may follow.
                                if (searchResultList.storeDetail.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }

                                // A tap opens the store detail screen with the tapped store's id
                                // under "store_id". position - 1 turns the list view position into
                                // a list index, because the code treats the first data row as
                                // position 1. The list is read at tap time, so rows appended later
                                // by loadMore are covered too.
                                MultiSearchMoreResultActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MultiSearchMoreResultActivity.this.startActivity(new Intent(MultiSearchMoreResultActivity.this.activity, StoreDetailActivity.class).putExtra("store_id", MultiSearchMoreResultActivity.this.storeList.get(position - 1).storeId));
                                    }
                                });
                                break;
                            case 1:
                                MultiSearchMoreResultActivity.this.drugList.clear();
                                MultiSearchMoreResultActivity.this.drugList.addAll(searchResultList.drugList);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.drugAdapter);
                                MultiSearchMoreResultActivity.this.drugAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.drugList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }

                                // Same position - 1 indexing; a tap opens the drug detail screen
                                // with the drug id under "drugId".
                                MultiSearchMoreResultActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MultiSearchMoreResultActivity.this.startActivity(new Intent(MultiSearchMoreResultActivity.this.activity, NormalDrugDetailActivity.class).putExtra("drugId", MultiSearchMoreResultActivity.this.drugList.get(position - 1).drugId));
                                    }
                                });
                                break;
                            case 2:
                                MultiSearchMoreResultActivity.this.articleList.clear();
                                MultiSearchMoreResultActivity.this.articleList.addAll(searchResultList.articleList);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.articleAdapter);
                                MultiSearchMoreResultActivity.this.articleAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.articleList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }
                                break;
                            case 3:
                                MultiSearchMoreResultActivity.this.hospitalList.clear();
                                MultiSearchMoreResultActivity.this.hospitalList.addAll(searchResultList.hospitalList);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.hospitalAdapter);
                                MultiSearchMoreResultActivity.this.hospitalAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.hospitalList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }

                                // Same indexing; a tap opens the hospital detail screen with the
                                // hospital id under "id".
                                MultiSearchMoreResultActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MultiSearchMoreResultActivity.this.startActivity(new Intent(MultiSearchMoreResultActivity.this.activity, HospitalDetailActivityNew.class).putExtra("id", MultiSearchMoreResultActivity.this.hospitalList.get(position - 1).hospitalId));
                                    }
                                });
                                break;
                            case 4:
                                MultiSearchMoreResultActivity.this.diseaseList.clear();
                                MultiSearchMoreResultActivity.this.diseaseList.addAll(searchResultList.deseaseList);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.diseaseAdapter);
                                MultiSearchMoreResultActivity.this.diseaseAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.deseaseList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }

                                // Same indexing; a tap opens the disease detail screen with the
                                // disease id under "id".
                                MultiSearchMoreResultActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MultiSearchMoreResultActivity.this.startActivity(new Intent(MultiSearchMoreResultActivity.this.activity, DiseaseDetailActivity.class).putExtra("id", MultiSearchMoreResultActivity.this.diseaseList.get(position - 1).deseaseId));
                                    }
                                });
                                break;
                            case 5:
                                MultiSearchMoreResultActivity.this.symptomList.clear();
                                MultiSearchMoreResultActivity.this.symptomList.addAll(searchResultList.symptomList);
                                MultiSearchMoreResultActivity.this.listView.setAdapter(MultiSearchMoreResultActivity.this.symptomAdapter);
                                MultiSearchMoreResultActivity.this.symptomAdapter.notifyDataSetChanged();
                                MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                                if (searchResultList.symptomList.size() == 20) {
                                    MultiSearchMoreResultActivity.this.listView.enablePullUpToLoadMore();
                                } else {
                                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                                }

                                // Same indexing; a tap opens the symptom screen with the symptom
                                // id under "id".
                                MultiSearchMoreResultActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MultiSearchMoreResultActivity.this.startActivity(new Intent(MultiSearchMoreResultActivity.this.activity, SymptomActivity.class).putExtra("id", MultiSearchMoreResultActivity.this.symptomList.get(position - 1).symptomId));
                                    }
                                });
                        }
                    }
                } else {
                    // A first response that is not ok shows the no-data state, with pull-up off
                    // and the pull animation ended.
                    MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                    MultiSearchMoreResultActivity.this.listView.onRefreshComplete();
                    MultiSearchMoreResultActivity.this.showNoData();
                }

            }

            @Override
            public void onError(Exception error) {
                // On a request error, pull-up is disabled and the network error view is shown. Its
                // click handler reruns the whole first-page load with the loading view.
                MultiSearchMoreResultActivity.this.listView.disablePullUpToLoadMore();
                MultiSearchMoreResultActivity.this.showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MultiSearchMoreResultActivity.this.loadData(true);
                    }
                });
            }
        });
    }
}
