/*
 * Lists drugs for the dataId and dataType passed in the intent, in pages of 20, titled with the
 * keyword extra. loadFirstPage fetches offset 0 and uses the page size to decide whether pull-up
 * loading is switched on. Each pull then calls loadMore, which advances offset by 20 before
 * requesting. Both loaders append to drugList, which DrugAdapter displays, and a tapped row opens
 * DrugDetailActivity with that drug's name and id.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreSearchResultData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class GetDrugListByDrugCommonNameActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView pullListView;
    private String keyword;
    private String dataId;
    private String dataType;
    private DrugAdapter drugAdapter;
    private List<DrugList> drugList = new ArrayList<DrugList>();
    /**
     * Start index of the most recently requested page, moved in steps of 20. A failed loadMore
     * moves it back so the next pull asks for the same page again.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        context = this;
        ViewUtils.inject(this);

        showBackButton();
        keyword = getIntent().getStringExtra("keyword");
        dataId = getIntent().getStringExtra("dataId");
        dataType = getIntent().getStringExtra("dataType");
        showTitle(keyword);
        initViews();
        loadFirstPage();
    }

    /**
     * Worked example: after a full first page, offset is 0, and a pull raises it to 20 and
     * requests from item 20. If 20 items come back, pulling stays on and the next pull asks from
     * 40. A shorter list turns pulling off, and a non-ok reply or network error puts offset back
     * to 0.
     */
    private void loadMore() {
        offset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugListForCommanameUrl, dataId, dataType, offset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(
                url,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        if (JsonResponseParser.isOk(responseInfo)) {
                            MoreSearchResultData blackData = JsonResponseParser.parse(
                                    responseInfo, MoreSearchResultData.class);
                            if (blackData.drugList != null
                                    && blackData.drugList.size() > 0) {
                                drugList.addAll(blackData.drugList);
                                drugAdapter.notifyDataSetChanged();
                                pullListView.onRefreshComplete();
                            }
                            // Exactly 20 items is taken as a sign that more may follow. A null or
                            // shorter list ends paging.
                            if (blackData.drugList != null
                                    && blackData.drugList.size() == 20) {
                                pullListView.enablePullUpToLoadMore();
                            } else {
                                pullListView.disablePullUpToLoadMore();
                            }
                        } else {
                            pullListView.disablePullUpToLoadMore();
                            offset -= 20;
                            ToastUtils.show("没有更多内容");
                            pullListView.onRefreshComplete();

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        pullListView.disablePullUpToLoadMore();
                        pullListView.onRefreshComplete();
                        offset -= 20;

                    }
                });

    }

    /**
     * The retry taps on the no-data and network-error views call this again, and each call resets
     * offset to 0.
     */
    private void loadFirstPage() {
        // The first page always starts at offset 0. Like loadMore, this request also passes
        // dataType.
        offset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugListForCommanameUrl, dataId, dataType, offset + "", "");
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                if (JsonResponseParser.isOk(responseInfo)) {
                    MoreSearchResultData blackData = JsonResponseParser.parse(
                            responseInfo, MoreSearchResultData.class);
                    if (blackData.drugList != null
                            && blackData.drugList.size() > 0) {
                        drugList.addAll(blackData.drugList);
                        drugAdapter.notifyDataSetChanged();
                        pullListView.onRefreshComplete();
                    }
                    // An ok response with a null or empty list counts as no data. It shows an
                    // empty view whose tap reloads from offset 0.
                    if (blackData.drugList == null || blackData.drugList.size() == 0) {
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFirstPage();
                            }
                        });
                    }
                    if (blackData.drugList != null
                            && blackData.drugList.size() == 20) {
                        pullListView.enablePullUpToLoadMore();
                    } else {
                        pullListView.disablePullUpToLoadMore();
                    }
                } else {
                    // A non-ok first response only stops loading and paging. No empty or error
                    // view is shown for it.
                    pullListView.disablePullUpToLoadMore();
                    pullListView.onRefreshComplete();

                }

            }

            @Override
            public void onError(Exception e) {
                pullListView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
            }
        });

    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Pulling starts disabled, and only a full page turns pull-up loading on. The refresh
        // listener treats every pull as a request for the next page.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();

            }
        });
        // The adapter wraps drugList itself, so new pages appear by appending to that list and
        // calling notifyDataSetChanged.
        drugAdapter=new DrugAdapter(context,drugList,keyword);
        pullListView.setAdapter(drugAdapter);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long id) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                // Click positions run one ahead of drugList, so pos - 1 maps a click back to its
                // item. The drug's name is sent as the detail screen's title extra.
                intent.putExtra("title", drugList.get(pos - 1).drugName);
                intent.putExtra("id", drugList.get(pos - 1).drugId);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking pause and resume follow the activity's own onPause and onResume, so the two
        // stay paired.
        AnalyticsTracker.pauseTracking(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }


}
